package cn.telvebex.gamehall.widget.game;

import android.view.View;

import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;

// Click listener on the trial drag view; the click itself does nothing.
class TrialDragClickListener extends NoDoubleNetClickListener {
    final TrialUserDragView trialView;
    TrialDragClickListener(TrialUserDragView v){ trialView = v; }
    /**
     * Empty body: a tap on the drag view changes nothing here.
     */
    @Override
    public void onNoDoubleClick(View v) {
    }
}
