// Stand-in for RichText (com.zzhoujay.richtext.RichText): only the members the app calls.
// Renders the HTML into the TextView with android.text.Html.
package com.zzhoujay.richtext;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.io.File;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    /** 图片缓存目录 */
    public static void initCacheDir(Context context) {
        new File(context.getCacheDir(), "richText").mkdirs();
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /**
     * Images are not fetched: Html.fromHtml without an image getter leaves a placeholder, where
     * RichText loads and shows them.
     */
    public RichText into(TextView textView) {
        Spanned text;
        if (Build.VERSION.SDK_INT >= 24) {
            text = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = fromHtmlLegacy(source);
        }
        textView.setText(text);
        return this;
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromHtmlLegacy(String source) {
        return Html.fromHtml(source);
    }
}
