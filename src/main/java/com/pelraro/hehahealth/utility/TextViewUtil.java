package com.pelraro.hehahealth.utility;

import android.util.Patterns;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

public class TextViewUtil {
    /**
     * Makes every web-address match in the text view clickable and passes a normalised address to
     * listener.
     */
    public static void addLink(TextView textView, final Link.OnClickListener listener) {
        Link link = new Link(Patterns.WEB_URL);
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                String url = clickedText;
                if (url.indexOf("http://") == -1
                        && url.indexOf("https://") == -1) {
                    url = "http://" + url;
                }

                listener.onClick(url);
            }
        });
        LinkBuilder.on(textView).addLink(link).build();
    }
}
