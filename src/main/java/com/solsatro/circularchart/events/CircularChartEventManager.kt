package com.solsatro.circularchart.events

import android.os.Handler
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.solsatro.circularchart.charts.CircularChartDrawEffect

/**
 * Manages the execution of chart events
 */
class CircularChartEventManager(private val mListener: ArcEventManagerListener) {
    /**
     * Handler() binds to the looper of the constructing thread, so build this on the UI thread;
     * otherwise the view changes below run elsewhere.
     */
    private val mHandler: Handler = Handler()

    interface ArcEventManagerListener{
        fun onExecuteEventStart(event: CircularChartEvent)
    }

    /**
     * Schedules a chart event to be executed after its delay
     * @param event event to execute
     */
    fun add(event: CircularChartEvent) {
        // Spiral-out effects count as showing even when the event type is not EVENT_SHOW.
        val eventIsToShow: Boolean = event.eventType == CircularChartEvent.EventType.EVENT_SHOW || event.effectType == CircularChartDrawEffect.EffectType.EFFECT_SPIRAL_OUT || event.effectType == CircularChartDrawEffect.EffectType.EFFECT_SPIRAL_OUT_FILL
        val eventIsToMove: Boolean = event.eventType == CircularChartEvent.EventType.EVENT_MOVE

        mHandler.postDelayed ({
            //if the views should be shown we make them visible before the animation starts
            if(eventIsToShow){
                for(view in event.linkedViews) {
                    view.visibility = View.VISIBLE;
                }
            }

            //start animation
            if(!eventIsToMove) {
                // Move events skip the fade but still notify the listener.
                for(view in event.linkedViews) {
                    val fadeAnim = AlphaAnimation(if (eventIsToShow) 0f else 1f, if (eventIsToShow) 1f else 0f);
                    fadeAnim.duration = event.fadeDuration;
                    // Keeps the end alpha after the fade instead of snapping back to full opacity.
                    fadeAnim.fillAfter = true;
                    fadeAnim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation) {
                            //if the view should be hidden we hide it when the animation has ended
                            view.visibility = if (eventIsToShow) View.VISIBLE else View.INVISIBLE;
                        }

                        override fun onAnimationRepeat(animation: Animation) {}

                        override fun onAnimationStart(animation: Animation) {}
                    });
                    view.startAnimation(fadeAnim);
                }
            }
            // Runs right after the fades start, not when they finish.
            mListener?.onExecuteEventStart(event);

        }, event.delay) //end postDelayed
    }

    fun resetEvents() {
        // A null token removes every pending event from this handler; fades already started keep
        // running.
        mHandler.removeCallbacksAndMessages(null);
    }
}
