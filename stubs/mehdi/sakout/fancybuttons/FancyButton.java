package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the fancybuttons library's FancyButton, which no registry serves: a Button that
 * shows its icon above its text.
 */
public class FancyButton extends Button {
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconResource(int resource) {
        // Always on top; the library honours the icon position.
        setCompoundDrawablesWithIntrinsicBounds(0, resource, 0, 0);
    }
}
