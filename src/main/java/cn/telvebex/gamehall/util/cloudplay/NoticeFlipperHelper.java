package cn.telvebex.gamehall.util.cloudplay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.LogUtil;

/**
 * 游戏加载过程中提示条显示逻辑
 *
 */
public class NoticeFlipperHelper {

    public static void fillNoticeFlipper(Context context, GameDetail gameDetail, ViewFlipper viewFlipper) {
        String text;
        // Type 8 has no local fallback: an empty cloudNotice hides the flipper and returns. This
        // is the only place a null flipper is tolerated; later steps call it unchecked.
        if (CloudGamePlayManager.getCloudGameType(gameDetail) == 8) {
            //轻玩游戏
            text = AppConfig2.getInstance().cloudNotice;
            if (TextUtils.isEmpty(text)) {
                if (viewFlipper != null) viewFlipper.setVisibility(View.INVISIBLE);
                return;
            }
        } else {
            //判断版权还是非版权游戏来显示轮播提示
            if (gameDetail.memberGameLevel == 0) {    //0：非版权游戏
                //非版权
                text = AppConfig2.getInstance().nonCopyrightNotice;
                if (TextUtils.isEmpty(text)) {
                    LogUtil.log("ViewFlipper", "取本地非版权");
                    // The fallback joins three tips with "$" so that they take the multi-item path
                    // below.
                    text = context.getString(R.string.no_copyrightsign_tip1) + "$" +
                            context.getString(R.string.no_copyrightsign_tip2) + "$" +
                            context.getString(R.string.no_copyrightsign_tip3);
                }
            } else {
                text = AppConfig2.getInstance().copyrightNotice;
                if (TextUtils.isEmpty(text)) {
                    LogUtil.log("ViewFlipper", "取本地版权");
                    text = context.getString(R.string.game_loading_tip);
                }
            }
        }

        if (text.contains("$")) {
            // The regex [$] matches a literal dollar sign, because a bare $ is an end anchor.
            // Example: "A$B$C" yields three items. split drops trailing empty segments, but a
            // leading "$" yields an empty first item.
            String[] strArray = text.split("[$]");
            for (String info : strArray) {
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.game_loading_noticelayout, null);
                TextView infoView = itemView.findViewById(R.id.text_tip);
                infoView.setText(info);
                // Items are appended after any children the flipper already holds.
                viewFlipper.addView(itemView);
            }
            // Flipping is stopped before startFlipping, so a flipper that is already running
            // restarts its cycle.
            viewFlipper.setAutoStart(false);
            if (viewFlipper.isFlipping()) viewFlipper.stopFlipping();
            viewFlipper.setAutoStart(true);
            viewFlipper.startFlipping();
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.game_loading_noticelayout, null);
            TextView infoView = itemView.findViewById(R.id.text_tip);
            infoView.setText(text);
            viewFlipper.addView(itemView);
            viewFlipper.setAutoStart(false);
            viewFlipper.stopFlipping();
        }

        LogUtil.log("ViewFlipper", "------------" + text);
    }
}
