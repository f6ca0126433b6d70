/*
 * Pins a chat bubble and its enclosing box to the left or right edge of their RelativeLayout
 * parents and gives the bubble the matching background. Both views must already carry
 * RelativeLayout.LayoutParams, or the casts throw.
 */
package app.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.garvalin.estude_cades_publico.R;

public abstract class ChatBubbleLayout {
    public static void setAlignment(LinearLayout bubble, RelativeLayout box, Boolean isMe) {
        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
        RelativeLayout.LayoutParams boxParams = (RelativeLayout.LayoutParams) box.getLayoutParams();

        int background = 0;

        // isMe is unboxed, so a null Boolean throws; true goes left with bubble1, false goes right
        // with bubble2.
        if (isMe) {
            alignLeft(bubbleParams);
            alignLeft(boxParams);
            background = R.drawable.bubble1;
        } else {
            alignRight(bubbleParams);
            alignRight(boxParams);
            background = R.drawable.bubble2;
        }

        bubble.setBackgroundResource(background);
        // Reassigning the changed params makes each view lay out again.
        bubble.setLayoutParams(bubbleParams);

        box.setLayoutParams(boxParams);
    }

    private static void alignLeft(RelativeLayout.LayoutParams params) {
        // Setting the opposite rule to 0 clears it, so reused params never hold both edges at
        // once.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
    }

    private static void alignRight(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }
}
