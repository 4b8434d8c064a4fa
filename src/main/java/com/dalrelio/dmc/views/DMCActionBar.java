/*
 * Custom action bar that inflates its own layout and switches between three display modes: empty,
 * a status text line, or a single right-hand button with a click listener. Each mode method sets
 * the mode field and the visibility of the status text and button, then clears the status text, so
 * callers set text after choosing a mode. The progress spinner is controlled separately from the
 * mode.
 */
package com.dalrelio.dmc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;

public class DMCActionBar extends FrameLayout {
    
    /**
     * Mode values recorded by resetState, showStatus and showRightButton.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_STATUS  = 2;
    public static final int MODE_BUTTON  = 3;

    private TextView statusText;
    private Button rightButton;
    private ProgressBar progressBar;
    private int mode;

    public DMCActionBar(Context context) {
        super(context);
        initView(context);
    }

    public DMCActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DMCActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all constructors: gives the view a fixed id, inflates the children into this
     * frame, and fails a precondition if an expected child is missing, before resetState puts the
     * bar into default mode.
     */
    private void initView(Context context) {
        this.setId(R.id.app_action_bar);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dmc_action_bar, this);
        
        this.setBackgroundResource(R.drawable.action_bar_1);
        
        progressBar = (ProgressBar)findViewById(
                R.id.indeterminate_progress_in_action_bar);
        Preconditions.checkNotNull(progressBar);

        statusText = (TextView) findViewById(R.id.action_bar_status_text_1);
        Preconditions.checkNotNull(statusText);
        
        rightButton = (Button) findViewById(R.id.action_bar_right_button_1);
        Preconditions.checkNotNull(rightButton);
        rightButton.setTextColor(0xffffffff);

        resetState();
    }
    
    /**
     * Null is shown as empty text.
     */
    public void setStatusText(String text) {
        if (text == null)
            text = "";
        statusText.setText(text);
    }
    
    public void setRightButtonText(String text) {
        if (text == null)
            text = "";
        rightButton.setText(text);
    }
    
    /**
     * Replaces any earlier listener on the button; resetState and showStatus clear it again.
     */
    public void showRightButton(String text, View.OnClickListener listener) {
        mode = MODE_BUTTON;
        statusText.setVisibility(GONE);
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
        rightButton.setOnClickListener(listener);
        setStatusText("");
    }
    
    public void resetState() {
        mode = MODE_DEFAULT;
        statusText.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(null);
        setStatusText("");
    }
    
    public void showStatus() {
        mode = MODE_STATUS;
        statusText.setVisibility(VISIBLE);
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(null);
        setStatusText("");
    }
    
    public void setProgressBarIndeterminateVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so other children do
        // not shift when it toggles.
        progressBar.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }
}
