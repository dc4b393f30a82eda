/*
 * LinearLayout built from a context, attributes and a CardSize.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout holding one day card, of the given size.
 */
public class CardLayout extends LinearLayout {
    public CardLayout(Context context, AttributeSet attrs, CardSize size) {
        super(context, attrs);
    }
}
