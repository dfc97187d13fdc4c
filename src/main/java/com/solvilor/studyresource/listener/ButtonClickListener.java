/*
 * Swaps a view's background between a pressed and a normal drawable while a finger is down. It
 * fires the view's click only if the finger lifts without ever having left the view's bounds.
 * isOut latches true on the first move outside and is reset by ACTION_DOWN.
 */
package com.solvilor.studyresource.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vc.utils.CommonUtil;

public class ButtonClickListener implements View.OnTouchListener
{
    private int pressImgId;
    private int normalImgId;
    /**
     * Once true, the gesture stays in the normal state even if the finger returns inside, so no
     * click is fired on release.
     */
    private boolean isOut;
    private Context mContext;
    public ButtonClickListener(int pid,int nid,Context context)
    {
        super();
        pressImgId=pid;
        normalImgId=nid;
        mContext=context;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                isOut=false;
                // fall through: a press is handled like a move inside the view
            case MotionEvent.ACTION_MOVE:
                if(event.getX()>=0&&event.getX()<=v.getWidth()&&event.getY()>=0&&event.getY()<=v.getHeight()&&!isOut)
                {
                    v.setBackgroundDrawable(CommonUtil.getDrawableById(pressImgId,mContext));
                }else
                {
                    v.setBackgroundDrawable(CommonUtil.getDrawableById(normalImgId,mContext));
                    isOut=true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!isOut)
                {
                    v.setBackgroundDrawable(CommonUtil.getDrawableById(normalImgId,mContext));                    // 屏幕恢复原状并执行点击事件
                    v.performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this
        // listener.
        return true;
    }

}
