/*
 * Shows a navigation stack as a horizontal row of buttons, one per entry, inside a scroll view
 * with its scroll bar hidden. bind first adds or removes buttons until their count equals the
 * stack size, then gives each button its index as id, the entry's path as text and a selected
 * state, and posts the selected button to a handler. Every button shares one click listener
 * object, and a PathSelectListener can be set with setListener.
 */
package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkNotNull;
import static com.dalrelio.debug.Preconditions.checkTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalrelio.arkmc.resources.R;

public class ABPathBarView extends HorizontalScrollView {

	public interface PathSelectListener {
		
		public void onPathSelected(int index);
	}
	
	Context context = null;
	LinearLayout buttonHolder = null;
	PathSelectListener listener = null;
	View.OnClickListener clickListener = new PathBarItemClickListener(this);
	
	/**
	 * Shared by all three constructors; buttonHolder is the single child a HorizontalScrollView
	 * allows, and every button goes into it.
	 */
	private void init(Context context) {
		this.context = context;
		this.setHorizontalScrollBarEnabled(false);

		buttonHolder = new LinearLayout(context);
		buttonHolder.setOrientation(LinearLayout.HORIZONTAL);
		buttonHolder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(buttonHolder, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	public ABPathBarView(Context context) {
		super(context);
		init(context);
	}

	public ABPathBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ABPathBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Existing buttons are reused and only the difference is changed: a stack growing from 3 to 5
	 * entries adds 2 buttons, one shrinking from 5 to 2 removes the children at indexes 4, 3 and
	 * 2.
	 */
	private void syncButtons(NavStack navigation) {
		int realStackSize = navigation.getSize();
		int buttonCount = buttonHolder.getChildCount();

		if (realStackSize > buttonCount) {
			int diff = realStackSize - buttonCount;

			for (int i = 0; i < diff; i += 1) {
				Button b = createButton();

				// Each new button is 42 dp tall, converted to pixels, and as wide as its text.
				int h = CommonUtils.dpToPx(42);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h);
				param.setMargins(0, 0, 0, 0);
				buttonHolder.addView(b, param);
			}
			
		} else if (realStackSize < buttonCount) {
			// too many buttons, remove the extras
			for (int i = buttonCount - 1; i > realStackSize - 1; i -= 1) {
				// Removing from the end keeps the lower indexes stable while the loop runs.
				buttonHolder.removeViewAt(i);
			}
		}

		checkTrue(realStackSize == buttonHolder.getChildCount());
	}
	
	private Button createButton() {
		Button b = new Button(context);
		b.setBackgroundResource(R.drawable.button_custom_style_1);

		int pixPadding = CommonUtils.dpToPx(8);
		b.setPadding(pixPadding, 0, pixPadding, 0);

		b.setTextColor(Color.LTGRAY);
		b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

		return b;
	}

	/**
	 * setText is skipped when the text already matches, so a reused button is not reset on rebind.
	 */
	public void setButtonText(Button button, NavStack.NavEntry navItem) {
		String newText = navItem.getPath();

		boolean needsUpdate = true;
		
		CharSequence cs = button.getText();
		if (cs != null) {
			String txtValue = cs.toString();
			if (txtValue != null && txtValue.equals(newText)) {
				needsUpdate = false;
			}
		}
		
		if (needsUpdate) {
			button.setText(newText);	
		}
	}
	
	public void setListener(PathSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * The stack's current index must fall in 0..size-1; otherwise no button is selected and the
	 * checkNotNull below fails.
	 */
	public void bind(NavStack navigation) {
		syncButtons(navigation);

		int realStackSize = navigation.getSize();
		int layoutSize = buttonHolder.getChildCount();

		checkTrue(realStackSize == layoutSize);

		int selectedIndex = navigation.getCurrentIndex();
		Button selected = null;
		
		int minSize = Math.min(realStackSize, layoutSize);
		for (int i = 0; i < minSize; i += 1) {
			
			NavStack.NavEntry navItem  = navigation.getEntry(i); 
			
			Button button	  = (Button) buttonHolder.getChildAt(i);
			// The id is overwritten with the stack index, 0 for the first entry.
			button.setId(i);
			button.setOnClickListener(clickListener);

			setButtonText(button, navItem);

			if (i == selectedIndex) {
				button.setSelected(true);
				selected = button;
			} else {
				button.setSelected(false);
			}
		}

		checkNotNull(selected);

		if (selected != null) {
			// The selected button is queued as the message object, so the handler deals with it on
			// a later pass of the message loop, not inside bind.
			Message msg = handler.obtainMessage();
			msg.obj = selected;
			handler.sendMessage(msg);
		}
	}

	// receives the selected button of the path bar
	final Handler handler = new ScrollHandler(this);
}
