/*
 * Turns bracketed tags in text into emoji images, using a table read once from res/raw/emoji.
 * getFileText fills emojiMap, which maps each tag to its drawable id, and emojiLists, which holds
 * the emoji in pages of 20 with a delete key added after each page. getExpressionString swaps
 * known tags in a text for images, and addFace covers one given text with one image. Each image
 * span is sized by getImageSpan.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ChatEmoji;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns "[tag]" text into emoji images. The emoji come from res/raw/emoji, one
 * "drawable name,[tag]" a line.
 */
public class FaceConversionUtil {
    /**
     * 每页表情数，每页末尾另加一个删除键
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Matches a bracket pair with no brackets inside, so in "[[a]" only "[a]" matches.
     */
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");
    /**
     * Shared instance, created on the first getInstace call; the creation has no locking.
     */
    private static FaceConversionUtil faceConversionUtil;
    /**
     * Tag text to drawable id; while it is empty, the emoji file counts as not yet read.
     */
    private HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();
    /**
     * 分页的表情，供表情选择器使用
     */
    public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

    private FaceConversionUtil() {}

    public static FaceConversionUtil getInstace() {
        if (faceConversionUtil == null) {
            faceConversionUtil = new FaceConversionUtil();
        }
        return faceConversionUtil;
    }

    /**
     * 把文字中的[标签]换成表情图片，未知的标签保持文字
     */
    public SpannableString getExpressionString(Context context, String str) {
        // Loads the table on first use, so this works even if getFileText was never called.
        getFileText(context);
        SpannableString spannableString = new SpannableString(str);
        Matcher matcher = TAG.matcher(str);
        while (matcher.find()) {
            Integer id = emojiMap.get(matcher.group());
            if (id != null) {
                // The image covers the whole tag, including its brackets; with
                // EXCLUSIVE_EXCLUSIVE, text typed at either edge is not taken into the span.
                spannableString.setSpan(getImageSpan(context, id), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 生成一个显示为表情图片的[标签]文字
     */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        SpannableString face = new SpannableString(spannableString);
        // One span covers the whole given text, so it shows as a single image.
        face.setSpan(getImageSpan(context, imgId), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return face;
    }

    /**
     * 读取表情文件（只读一次），填充标签表与分页列表
     */
    public void getFileText(Context context) {
        // If the file yields no usable line, the map stays empty and every later call reads the
        // file again.
        if (!emojiMap.isEmpty()) {
            return;
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    resources.openRawResource(R.raw.emoji), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the ends of the whole line are trimmed, so spaces around the comma stay in
                // the name or tag; a line without exactly two fields, or whose name matches no
                // drawable, is skipped.
                String[] item = line.trim().split(",");
                int id = item.length == 2 ? resources.getIdentifier(item[0], "drawable", packageName) : 0;
                if (id != 0) {
                    // A repeated tag keeps the later drawable in the map, but both entries go into
                    // the pages.
                    emojiMap.put(item[1], id);
                    emojis.add(new ChatEmoji(id, item[1]));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getIdentifier gives 0 if there is no such drawable.
        int deleteId = resources.getIdentifier("face_del_icon", "drawable", packageName);
        // Example: 45 emoji give pages of 20, 20 and 5, which become 21, 21 and 6 entries once
        // each gets its delete key.
        for (int i = 0; i < emojis.size(); i += PAGE_SIZE) {
            // subList is a view of emojis, so it is copied first; adding the delete key to the
            // view would insert it into emojis itself.
            List<ChatEmoji> page = new ArrayList<ChatEmoji>(emojis.subList(i, Math.min(i + PAGE_SIZE, emojis.size())));
            // The delete key has an empty tag, which sets it apart from real emoji.
            page.add(new ChatEmoji(deleteId, ""));
            emojiLists.add(page);
        }
    }

    private ImageSpan getImageSpan(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // Icons are 20 dp square, e.g. 60 px at density 3.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        // The image sits on the bottom of the text line.
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
