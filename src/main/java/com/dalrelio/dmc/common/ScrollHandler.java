/*
 * Smoothly scrolls the path bar so the button carried in the message is centered. For example, a
 * button spanning 300 to 400 in a 200-wide bar scrolls to 250.
 */
package com.dalrelio.dmc.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

class ScrollHandler extends Handler
{

    final ABPathBarView pathBar;

    @Override
    public void handleMessage(Message message)
    {
        Button button = (Button)message.obj;
        int i = button.getLeft();
        int j = button.getRight();
        pathBar.smoothScrollTo((j + i) / 2 - pathBar.getWidth() / 2, 0);
    }

    ScrollHandler(ABPathBarView abpathbarview)
    {
        super();
        pathBar = abpathbarview;
    }
}
