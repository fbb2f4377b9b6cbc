package cn.telvebex.gamehall.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.SAASPlayActivity;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.dialog.BaseDialog;
import cn.telvebex.gamehall.widget.dialog.ConfirmDialog;
import cn.telvebex.gamehall.widget.dialog.PresentTimeDialog;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.rsp.game.PlayGameWayEntity;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.game.TrialUserDragView;
import cn.telvebex.gamehall.widget.textview.RecordTime;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The play screen's floating button, the loading rocket, the countdown, and the dialogs with rules of their own. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** The play screen of a game (the screen is 320 x 470 here, 1 px a dp), its floating button bound. */
    private static CloudGameFlowButton play(Start.Host host) throws Exception {
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.cloudGameType = 1;
        game.cloudMode = 4;
        host.top().startActivity(new Intent(host.top(), SAASPlayActivity.class)
                .putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, null, 0, 0f)));
        host.settle(2000);
        return host.top().findViewById(R.id.cloud_game_flow_view);
    }

    @Test
    public void flowButtonDragsSnapsToAnEdgeAndKeepsItsPlace() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        CloudGameFlowButton button = play(host);
        // half hidden past the left edge
        assertEquals("flow_view_status_3", button.getFlowViewState());
        assertEquals(-20f, button.getX(), 0);
        // a tap opens the bar (exit, settings) at the edge; its settings zone opens the settings dialog
        tap(button, 10, 20);
        host.settle(100);
        assertEquals("flow_view_status_1", button.getFlowViewState());
        assertEquals(156, button.getWidth());
        assertEquals(0f, button.getX(), 0);
        tap(button, 80, 20);
        host.settle(300);
        assertEquals(View.GONE, button.getVisibility());
        host.call("tap empty_view"); // the settings dialog, closed by a tap beside it
        assertEquals(View.VISIBLE, button.getVisibility());
        // dragged up and right: held 55dp below the top, inside the screen; let go, it keeps its place and sits at the right edge
        touch(button, MotionEvent.ACTION_DOWN, 10, 340);
        touch(button, MotionEvent.ACTION_MOVE, 100, 200);
        touch(button, MotionEvent.ACTION_MOVE, 250, 10);
        assertEquals(55f, button.getY(), 0);
        assertEquals(164f, button.getX(), 0);
        touch(button, MotionEvent.ACTION_UP, 250, 10);
        assertEquals(164f, SharedPrefs.getFloat("floatActionButtonX"), 0);
        assertEquals(55f, SharedPrefs.getFloat("floatActionButtonY"), 0);
        host.settle(3500); // collapses to the icon after 2 s, half hides after 1 s more
        assertEquals("flow_view_status_3", button.getFlowViewState());
        assertEquals(320 - 52 + 20, button.getX(), 0);
        // the exit zone closes the game
        tap(button, 10, 20);
        host.settle(100);
        tap(button, 10, 20);
        host.settle(300);
        assertFalse(host.top() instanceof SAASPlayActivity);
        // the next game's button comes back on the right, at the same height
        CloudGameFlowButton next = play(host);
        assertEquals(55f, next.getY(), 0);
        assertEquals(320 - 52 + 20, next.getX(), 0);
        // its settings page's exit (the page calls the bridge) closes that game too
        tap(next, 10, 20);
        host.settle(100);
        tap(next, 80, 20);
        host.settle(300);
        Object page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.view("webview")).getJavascriptInterface("MiguGameSDK");
        page.getClass().getMethod("onExitGame").invoke(page);
        host.settle(300);
        assertFalse(host.top() instanceof SAASPlayActivity);
    }

    @Test
    public void trialBadgeCountsDownAndOffersTheDownload() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        play(host);
        BaseActivity screen = (BaseActivity) host.top();
        GameDetail game = screen.getIntent().getBundleExtra("bundle").getParcelable("gamedetail");
        PlayGameWayEntity way = new PlayGameWayEntity();
        way.gameWayAboutRecordTime = 1;
        way.currentRemainTime = 7000;
        List<String> heard = new ArrayList<>();
        View badge = screen.findViewById(R.id.trial_user_drag_lin);
        // built as the play screen builds it for a trial
        TrialUserDragView trial = new TrialUserDragView.Builder().setActivity(screen).setDragView((androidx.constraintlayout.widget.ConstraintLayout) badge)
                .setGameDetail(game).setDraggable(true).self().setGameWayEntity(way).setResumed(false).build();
        trial.setTrialListener(new TrialUserDragView.TrialEventListener() {
            public void onCountdownEnd() { heard.add("end"); }
            public void onTrialStateChanged(boolean visible) { heard.add("state " + visible); }
            public void onRecordMode() { heard.add("record"); }
            public void onTrialVisibilityChanged(boolean execute) { heard.add("time up"); }
            public void onOrderRedirect() { heard.add("order"); }
            public void onRightsPrefetch() { heard.add("prefetch"); }
            public void onTick(long remainingTime) { }
        });
        host.settle(1100);
        assertTrue(Start.Host.texts(badge).containsAll(List.of("00:07", "下载体验")));
        // a tap (a game that can be downloaded) asks the server for the download address
        tap(badge, 5, 5);
        host.settle(300);
        assertNotNull(host.cloudGame.last("member/thirdpay/v1.0.4.2/queryDownloadUrl"));
        // the rights are fetched in the last 5 s; at 0 the badge goes and the screen hears the time is up
        host.settle(9000);
        assertEquals(List.of("prefetch", "time up"), heard);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void rocketReportsItsLevelsAndFadesOutAtTheEnd() throws Exception {
        Start.Host host = new Start.Host(null);
        RocketLoadingAnim rocket = new RocketLoadingAnim(host.top());
        List<Integer> levels = new ArrayList<>();
        boolean[] faded = {false};
        rocket.setCurrentPcmProgressForStatus(levels::add);
        rocket.setNotifyAlphAnimatorEndListener(() -> faded[0] = true);
        TextView text = rocket.findViewById(R.id.text_progress);
        // driven by the stream plugin: stops at 99 % (at 25 % once capped) and never reports the last level
        rocket.setProgresForPuglin(20);
        rocket.startProgress(true, 1000);
        host.settle(1200);
        assertEquals("99%", text.getText().toString());
        assertEquals(List.of(1, 2, 3), levels);
        rocket.resetProgress();
        rocket.enableCap();
        rocket.startProgress(true, 1000);
        host.settle(1200);
        assertEquals("25%", text.getText().toString());
        // on its own: up to 100 %, level 4, then fades out in 1 s
        levels.clear();
        RocketLoadingAnim own = new RocketLoadingAnim(host.top());
        own.setCurrentPcmProgressForStatus(levels::add);
        own.setNotifyAlphAnimatorEndListener(() -> faded[0] = true);
        own.startProgress(false, 1000);
        host.settle(1200);
        assertEquals(List.of(1, 2, 3, 4), levels);
        assertEquals("100%", ((TextView) own.findViewById(R.id.text_progress)).getText().toString());
        host.settle(1100);
        assertTrue(faded[0]);
        assertEquals(0f, own.getAlpha(), 0.01);
    }

    @Test
    public void countdownTicksTurnsRedAndFinishes() throws Exception {
        Start.Host host = new Start.Host(null);
        RecordTime time = new RecordTime(host.top());
        List<Long> ticks = new ArrayList<>();
        boolean[] finished = {false};
        time.setTimeFormentType(0);
        time.setNeedChangeColorTime(2000);
        time.setTextColer("#ffffff");
        time.setListeners(new RecordTime.CountDownListener() {
            public void onFinish() {
                finished[0] = true;
            }

            public void onTick(long left) {
                ticks.add(left);
            }
        }, null);
        time.setmCurrentTotaltime(3000);
        time.start();
        host.settle(1000);
        assertEquals("00:03", time.getText().toString());
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        host.settle(1000);
        assertEquals("00:02", time.getText().toString());
        assertEquals(Color.RED, time.getCurrentTextColor());
        host.settle(3500);
        assertEquals(List.of(2000L, 1000L, 0L), ticks);
        assertEquals("00:00", time.getText().toString());
        assertTrue(finished[0]);
    }

    @Test
    public void dialogsAnswerTheirButtons() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        // the daily gift: 好的 goes on with the start
        boolean[] next = {false};
        PresentTimeDialog gift = new PresentTimeDialog(host.top(), "30分钟");
        gift.setListener(() -> next[0] = true);
        gift.show();
        assertTrue(Start.Host.texts(host.view("yes_tv").getRootView()).contains("30分钟"));
        host.call("tap yes_tv");
        assertTrue(next[0]);
        assertFalse(gift.isShowing());
        // the confirm dialog reports the no-network choices, and only those
        List<String> said = new ArrayList<>();
        BaseDialog.DialogActionListener listener = new BaseDialog.DialogActionListener() {
            public void onCancel() {
                said.add("cancel");
            }

            public void onConfirm() {
                said.add("confirm");
            }
        };
        ConfirmDialog noNet = new ConfirmDialog(host.top(), "网络未连接，请检查网络设置", "取消", "去设置");
        noNet.setClickListener(listener);
        noNet.show();
        host.call("tap btn_positive");
        ConfirmDialog other = new ConfirmDialog(host.top(), "确定退出？", "取消", "确定");
        other.setClickListener(listener);
        other.show();
        host.call("tap btn_negative");
        assertEquals(List.of("confirm", "cancel"), said);
        List<String> events = new ArrayList<>();
        for (JSONObject e : host.cloudGame.biEvents) events.add(e.getString("eventType"));
        assertTrue(events.contains("noNetwork_1"));
        assertFalse(events.contains("noNetwork_0"));
    }
}
