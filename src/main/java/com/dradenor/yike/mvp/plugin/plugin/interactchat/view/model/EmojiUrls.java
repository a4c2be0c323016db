package com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model;

import java.io.Serializable;

/** The pictures of an emoji message: a still PNG and, when {@code animation} is 1, a Lottie JSON. */
public class EmojiUrls implements Serializable {
    /** 1: the emoji moves (play {@link Urls#json}); 0: show {@link Urls#png}. */
    public int animation;
    public Urls urls = new Urls();

    public static class Urls implements Serializable {
        public String png = "";
        public String json = "";
    }
}
