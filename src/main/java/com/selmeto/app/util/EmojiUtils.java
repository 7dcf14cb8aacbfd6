/*
 * Loads the emoji list stored in the asset emoji.json: the file is read into one string, parsed
 * with GsonUtil into an EmojiBean, and that bean's list is returned.
 */
package com.selmeto.app.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.selmeto.app.bean.EmojiBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class EmojiUtils {
    public static List<EmojiBean.EmojiListBean> getEmoji(Context context){
        // Stays null, and is returned as null, when reading the asset fails.
        List<EmojiBean.EmojiListBean> emojiList=null;
        String emojiJson=null;
        try {
            emojiJson = getEmojiJson(context);

            EmojiBean emojiBean=GsonUtil.getInstance().parseJson(emojiJson,EmojiBean.class);
            emojiList=emojiBean.getEmoji_list();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return emojiList;
    }
    private static String getEmojiJson(Context context) throws IOException {
        AssetManager manager = context.getAssets();
        // A missing asset throws an IOException here, which getEmoji catches.
        InputStream in = manager.open("emoji.json");
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuilder builder = new StringBuilder();
        String line = "";
        // readLine strips line terminators, so the lines are joined with no separator.
        while( (line=bufferedReader.readLine())!=null){
            builder.append(line);
        }
        return builder.toString();
    }
}
