/*
 * Checks FaceConversionUtil in two ways. getExpressionString should turn each known bracketed
 * emoji tag into an ImageSpan and leave the text itself unchanged. The first page of emojiLists
 * should start with the smile tag and end in an entry with an empty character, and addFace should
 * wrap one emoji in one image span.
 */
package app.galnofen.com.giftao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import app.galnofen.com.giftao.adapter.ChatEmoji;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

    @Test
    public void knownTagsBecomeImagesAndThePickerPagesEndInADeleteKey() {
        Context context = RuntimeEnvironment.getApplication();
        // Only two spans are expected, so the middle, unknown tag stays plain text.
        String text = "hi[微笑]and[未知]and[爱心]";
        SpannableString shown = FaceConversionUtil.getInstace().getExpressionString(context, text);

        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(text.indexOf("[微笑]"), shown.getSpanStart(spans[0]));
        // The span covers exactly the four characters of the tag, brackets included.
        assertEquals(text.indexOf("[微笑]") + 4, shown.getSpanEnd(spans[0]));
        assertEquals(text.indexOf("[爱心]"), shown.getSpanStart(spans[1]));
        // The spans sit on the original characters, so the string content does not change.
        assertEquals(text, shown.toString());

        List<ChatEmoji> page = FaceConversionUtil.getInstace().emojiLists.get(0);
        // The last entry of a page has an empty character, unlike the tag entries before it.
        assertEquals("", page.get(page.size() - 1).getCharacter());
        ChatEmoji smile = page.get(0);
        assertEquals("[微笑]", smile.getCharacter());
        SpannableString added = FaceConversionUtil.getInstace().addFace(context, smile.getId(), smile.getCharacter());
        assertTrue(added.getSpans(0, added.length(), ImageSpan.class).length == 1);
    }
}
