/*
 * Feeds a list-style widget with images. Each item is a string handed to Glide, which loads it
 * into the row's ImageView, with no_banner shown while loading and on failure.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmeto.app.R;

public class QuestionDetailImgAdapter extends ArrayAdapter<String> {

  private Context context;
  private int resource;
  private LayoutInflater mLayoutInflater;

  public QuestionDetailImgAdapter(@NonNull Context context, int resource) {
    super(context, resource);
    mLayoutInflater = LayoutInflater.from(context);
    this.context = context;
    this.resource = resource;
  }

  /**
   * Reuses convertView when one is given. The root of the resource layout itself is cast to
   * ImageView, so that layout must have an ImageView as its root.
   */
  @NonNull @Override public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    View root = null;
    if (convertView == null) {
      root = mLayoutInflater.inflate(resource, parent, false);
    } else {
      root = convertView;
    }

    ImageView image = (ImageView) root;
    // The constructor passes no items, so getItem returns strings added later through
    // ArrayAdapter's add methods.
    RequestBuilder<Drawable> request = Glide.with(context).load(getItem(position));
    request.placeholder(R.drawable.no_banner);
    request.error(R.drawable.no_banner);
    request.centerCrop();
    request.fitCenter();
    request.into(image);

    return root;
  }
}
