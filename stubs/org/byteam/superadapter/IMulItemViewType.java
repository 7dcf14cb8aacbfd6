// Stand-in for SuperAdapter 3.6's IMulItemViewType: the row type of each item and its layout.
package org.byteam.superadapter;

public interface IMulItemViewType<T> {
    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
