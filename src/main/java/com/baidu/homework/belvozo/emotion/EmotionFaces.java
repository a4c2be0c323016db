/*
 * Builds fixed lookup tables between emoticon text codes and Android drawable resource ids for
 * fifty face images. A static initializer fills them once, when the class is first loaded, so no
 * setup call is needed before reading any field. One map turns a bare code into a drawable id, and
 * the other turns a drawable id back into its bracketed code. Two lists give ids in a fixed order:
 * all fifty, and a slice of nine. The collections are public static and mutable, so any change one
 * caller makes is seen by every other user.
 */
package com.baidu.homework.belvozo.emotion;

import com.baidu.homework_belvozo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmotionFaces {

    /**
     * Keys are the code without brackets, e.g. "呵呵" gives R.drawable.write_face_01. Lookups
     * compare with String.equals, so they are exact and case-sensitive. A caller holding text like
     * "[呵呵]" must strip the brackets before calling get, and a code not among the fifty yields
     * null.
     */
    public static final HashMap<String, Integer> faceCodeToResId = new HashMap<String, Integer>();
    /**
     * Works in the opposite direction to faceCodeToResId, but each value includes the square
     * brackets. For example, get(R.drawable.write_face_02) returns "[哈哈]", and an id outside the
     * fifty faces yields null.
     */
    public static final HashMap<Integer, String> resIdToFaceCode = new HashMap<Integer, String>();

    /**
     * Position i holds write_face_(i+1), so index 0 is write_face_01 and index 49 is
     * write_face_50. A position in this list can therefore be turned into a drawable id directly,
     * without consulting either map.
     */
    public static final ArrayList<Integer> allFaceResIds = new ArrayList<Integer>();
    /**
     * Declared final without an initial value, so the static block below must assign it exactly
     * once before class loading finishes; without that assignment the class would not compile.
     */
    public static final ArrayList<Integer> subsetFaceResIds;

    static {
        // Each id is kept in a local eid_NN so the same value feeds the list and both maps below,
        // which keeps the three tables in step. A new face has to be added in every section.
        // ArrayList.add(index, e) appends only when index equals the current size, and a larger
        // index throws IndexOutOfBoundsException during class initialization. These calls must
        // therefore stay in increasing order, from 0 to 49.
        int eid_01 = R.drawable.write_face_01;
        allFaceResIds.add(0, eid_01);
        int eid_02 = R.drawable.write_face_02;
        allFaceResIds.add(1, eid_02);
        int eid_03 = R.drawable.write_face_03;
        allFaceResIds.add(2, eid_03);
        int eid_04 = R.drawable.write_face_04;
        allFaceResIds.add(3, eid_04);
        int eid_05 = R.drawable.write_face_05;
        allFaceResIds.add(4, eid_05);
        int eid_06 = R.drawable.write_face_06;
        allFaceResIds.add(5, eid_06);
        int eid_07 = R.drawable.write_face_07;
        allFaceResIds.add(6, eid_07);
        int eid_08 = R.drawable.write_face_08;
        allFaceResIds.add(7, eid_08);
        int eid_09 = R.drawable.write_face_09;
        allFaceResIds.add(8, eid_09);
        int eid_10 = R.drawable.write_face_10;
        allFaceResIds.add(9, eid_10);
        int eid_11 = R.drawable.write_face_11;
        allFaceResIds.add(10, eid_11);
        int eid_12 = R.drawable.write_face_12;
        allFaceResIds.add(11, eid_12);
        int eid_13 = R.drawable.write_face_13;
        allFaceResIds.add(12, eid_13);
        int eid_14 = R.drawable.write_face_14;
        allFaceResIds.add(13, eid_14);
        int eid_15 = R.drawable.write_face_15;
        allFaceResIds.add(14, eid_15);
        int eid_16 = R.drawable.write_face_16;
        allFaceResIds.add(15, eid_16);
        int eid_17 = R.drawable.write_face_17;
        allFaceResIds.add(16, eid_17);
        int eid_18 = R.drawable.write_face_18;
        allFaceResIds.add(17, eid_18);
        int eid_19 = R.drawable.write_face_19;
        allFaceResIds.add(18, eid_19);
        int eid_20 = R.drawable.write_face_20;
        allFaceResIds.add(19, eid_20);
        int eid_21 = R.drawable.write_face_21;
        allFaceResIds.add(20, eid_21);
        int eid_22 = R.drawable.write_face_22;
        allFaceResIds.add(21, eid_22);
        int eid_23 = R.drawable.write_face_23;
        allFaceResIds.add(22, eid_23);
        int eid_24 = R.drawable.write_face_24;
        allFaceResIds.add(23, eid_24);
        int eid_25 = R.drawable.write_face_25;
        allFaceResIds.add(24, eid_25);
        int eid_26 = R.drawable.write_face_26;
        allFaceResIds.add(25, eid_26);
        int eid_27 = R.drawable.write_face_27;
        allFaceResIds.add(26, eid_27);
        int eid_28 = R.drawable.write_face_28;
        allFaceResIds.add(27, eid_28);
        int eid_29 = R.drawable.write_face_29;
        allFaceResIds.add(28, eid_29);
        int eid_30 = R.drawable.write_face_30;
        allFaceResIds.add(29, eid_30);
        int eid_31 = R.drawable.write_face_31;
        allFaceResIds.add(30, eid_31);
        int eid_32 = R.drawable.write_face_32;
        allFaceResIds.add(31, eid_32);
        int eid_33 = R.drawable.write_face_33;
        allFaceResIds.add(32, eid_33);
        int eid_34 = R.drawable.write_face_34;
        allFaceResIds.add(33, eid_34);
        int eid_35 = R.drawable.write_face_35;
        allFaceResIds.add(34, eid_35);
        int eid_36 = R.drawable.write_face_36;
        allFaceResIds.add(35, eid_36);
        int eid_37 = R.drawable.write_face_37;
        allFaceResIds.add(36, eid_37);
        int eid_38 = R.drawable.write_face_38;
        allFaceResIds.add(37, eid_38);
        int eid_39 = R.drawable.write_face_39;
        allFaceResIds.add(38, eid_39);
        int eid_40 = R.drawable.write_face_40;
        allFaceResIds.add(39, eid_40);
        int eid_41 = R.drawable.write_face_41;
        allFaceResIds.add(40, eid_41);
        int eid_42 = R.drawable.write_face_42;
        allFaceResIds.add(41, eid_42);
        int eid_43 = R.drawable.write_face_43;
        allFaceResIds.add(42, eid_43);
        int eid_44 = R.drawable.write_face_44;
        allFaceResIds.add(43, eid_44);
        int eid_45 = R.drawable.write_face_45;
        allFaceResIds.add(44, eid_45);
        int eid_46 = R.drawable.write_face_46;
        allFaceResIds.add(45, eid_46);
        int eid_47 = R.drawable.write_face_47;
        allFaceResIds.add(46, eid_47);
        int eid_48 = R.drawable.write_face_48;
        allFaceResIds.add(47, eid_48);
        int eid_49 = R.drawable.write_face_49;
        allFaceResIds.add(48, eid_49);
        int eid_50 = R.drawable.write_face_50;
        allFaceResIds.add(49, eid_50);

        // Every key here is distinct, so no put replaces an earlier mapping; a repeated key would
        // silently overwrite the previous id. Codes that share characters, such as "吐" and "吐舌" or
        // "钱" and "钱币", are separate entries because matching is on the whole string.
        faceCodeToResId.put("呵呵", eid_01);
        faceCodeToResId.put("哈哈", eid_02);
        faceCodeToResId.put("吐舌", eid_03);
        faceCodeToResId.put("啊", eid_04);
        faceCodeToResId.put("酷", eid_05);
        faceCodeToResId.put("怒", eid_06);
        faceCodeToResId.put("开心", eid_07);
        faceCodeToResId.put("汗", eid_08);
        faceCodeToResId.put("泪", eid_09);
        faceCodeToResId.put("黑线", eid_10);
        faceCodeToResId.put("鄙视", eid_11);
        faceCodeToResId.put("不高兴", eid_12);
        faceCodeToResId.put("真棒", eid_13);
        faceCodeToResId.put("钱", eid_14);
        faceCodeToResId.put("疑问", eid_15);
        faceCodeToResId.put("阴险", eid_16);
        faceCodeToResId.put("吐", eid_17);
        faceCodeToResId.put("咦", eid_18);
        faceCodeToResId.put("委屈", eid_19);
        faceCodeToResId.put("花心", eid_20);
        faceCodeToResId.put("呼~", eid_21);
        faceCodeToResId.put("笑眼", eid_22);
        faceCodeToResId.put("冷", eid_23);
        faceCodeToResId.put("太开心", eid_24);
        faceCodeToResId.put("滑稽", eid_25);
        faceCodeToResId.put("勉强", eid_26);
        faceCodeToResId.put("狂汗", eid_27);
        faceCodeToResId.put("乖", eid_28);
        faceCodeToResId.put("睡觉", eid_29);
        faceCodeToResId.put("惊哭", eid_30);
        faceCodeToResId.put("生气", eid_31);
        faceCodeToResId.put("惊讶", eid_32);
        faceCodeToResId.put("喷", eid_33);
        faceCodeToResId.put("爱心", eid_34);
        faceCodeToResId.put("心碎", eid_35);
        faceCodeToResId.put("玫瑰", eid_36);
        faceCodeToResId.put("礼物", eid_37);
        faceCodeToResId.put("彩虹", eid_38);
        faceCodeToResId.put("星星月亮", eid_39);
        faceCodeToResId.put("太阳", eid_40);
        faceCodeToResId.put("钱币", eid_41);
        faceCodeToResId.put("灯泡", eid_42);
        faceCodeToResId.put("茶杯", eid_43);
        faceCodeToResId.put("蛋糕", eid_44);
        faceCodeToResId.put("音乐", eid_45);
        faceCodeToResId.put("HAHA", eid_46);
        faceCodeToResId.put("胜利", eid_47);
        faceCodeToResId.put("大拇指", eid_48);
        faceCodeToResId.put("弱", eid_49);
        faceCodeToResId.put("OK", eid_50);

        // Each value wraps a code in square brackets, e.g. eid_01 maps to "[呵呵]", whereas
        // faceCodeToResId expects the code without them. If two faces ever resolved to the same
        // drawable id, the later put here would overwrite the earlier code.
        resIdToFaceCode.put(eid_01, "[呵呵]");
        resIdToFaceCode.put(eid_02, "[哈哈]");
        resIdToFaceCode.put(eid_03, "[吐舌]");
        resIdToFaceCode.put(eid_04, "[啊]");
        resIdToFaceCode.put(eid_05, "[酷]");
        resIdToFaceCode.put(eid_06, "[怒]");
        resIdToFaceCode.put(eid_07, "[开心]");
        resIdToFaceCode.put(eid_08, "[汗]");
        resIdToFaceCode.put(eid_09, "[泪]");
        resIdToFaceCode.put(eid_10, "[黑线]");
        resIdToFaceCode.put(eid_11, "[鄙视]");
        resIdToFaceCode.put(eid_12, "[不高兴]");
        resIdToFaceCode.put(eid_13, "[真棒]");
        resIdToFaceCode.put(eid_14, "[钱]");
        resIdToFaceCode.put(eid_15, "[疑问]");
        resIdToFaceCode.put(eid_16, "[阴险]");
        resIdToFaceCode.put(eid_17, "[吐]");
        resIdToFaceCode.put(eid_18, "[咦]");
        resIdToFaceCode.put(eid_19, "[委屈]");
        resIdToFaceCode.put(eid_20, "[花心]");
        resIdToFaceCode.put(eid_21, "[呼~]");
        resIdToFaceCode.put(eid_22, "[笑眼]");
        resIdToFaceCode.put(eid_23, "[冷]");
        resIdToFaceCode.put(eid_24, "[太开心]");
        resIdToFaceCode.put(eid_25, "[滑稽]");
        resIdToFaceCode.put(eid_26, "[勉强]");
        resIdToFaceCode.put(eid_27, "[狂汗]");
        resIdToFaceCode.put(eid_28, "[乖]");
        resIdToFaceCode.put(eid_29, "[睡觉]");
        resIdToFaceCode.put(eid_30, "[惊哭]");
        resIdToFaceCode.put(eid_31, "[生气]");
        resIdToFaceCode.put(eid_32, "[惊讶]");
        resIdToFaceCode.put(eid_33, "[喷]");
        resIdToFaceCode.put(eid_34, "[爱心]");
        resIdToFaceCode.put(eid_35, "[心碎]");
        resIdToFaceCode.put(eid_36, "[玫瑰]");
        resIdToFaceCode.put(eid_37, "[礼物]");
        resIdToFaceCode.put(eid_38, "[彩虹]");
        resIdToFaceCode.put(eid_39, "[星星月亮]");
        resIdToFaceCode.put(eid_40, "[太阳]");
        resIdToFaceCode.put(eid_41, "[钱币]");
        resIdToFaceCode.put(eid_42, "[灯泡]");
        resIdToFaceCode.put(eid_43, "[茶杯]");
        resIdToFaceCode.put(eid_44, "[蛋糕]");
        resIdToFaceCode.put(eid_45, "[音乐]");
        resIdToFaceCode.put(eid_46, "[haha]");
        resIdToFaceCode.put(eid_47, "[胜利]");
        resIdToFaceCode.put(eid_48, "[大拇指]");
        resIdToFaceCode.put(eid_49, "[弱]");
        resIdToFaceCode.put(eid_50, "[OK]");

        // Built last, after both maps, using the same eid locals, so its entries are the same ids
        // as in allFaceResIds. It holds eid_11 through eid_19, nine ids at indices 0 to 8. For
        // example, subsetFaceResIds.get(0) equals allFaceResIds.get(10), and index i here
        // corresponds to index i + 10 there.
        subsetFaceResIds = new ArrayList<>();
        subsetFaceResIds.add(0, eid_11);
        subsetFaceResIds.add(1, eid_12);
        subsetFaceResIds.add(2, eid_13);
        subsetFaceResIds.add(3, eid_14);
        subsetFaceResIds.add(4, eid_15);
        subsetFaceResIds.add(5, eid_16);
        subsetFaceResIds.add(6, eid_17);
        subsetFaceResIds.add(7, eid_18);
        subsetFaceResIds.add(8, eid_19);
    }

}
