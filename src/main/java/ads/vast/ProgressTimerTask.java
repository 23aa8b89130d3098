/*
 * TimerTask that moves progress updates for an SLFVideoPlayer onto the main thread. reportProgress
 * reads position and duration from VideoController's shared MediaPlayer, then sets a rounded
 * percentage and whole seconds on the player, or resets it when no duration is known.
 */
package ads.vast;

import android.media.MediaPlayer;

import c.k.ad.widget.video.SLFVideoPlayer;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
   public final SLFVideoPlayer player;

   public static void reportProgress(SLFVideoPlayer player) {
      int instancesCount = SLFVideoPlayer.instanceCount;
      player.getClass();

      try {
         // Progress is only updated while player.state is 2; other states leave the player
         // untouched.
         if (player.state == 2) {
            int curTime = 0;
            MediaPlayer mp = VideoController.getInstance().mediaPlayer;
            if (mp != null) {
               try {
                  curTime = mp.getCurrentPosition();
               } catch (Exception e) {
                  curTime = 0;
               }
            }

            int totalTime = 0;
            MediaPlayer mp2 = VideoController.getInstance().mediaPlayer;
            if (mp2 != null) {
               try {
                  totalTime = mp2.getDuration();
               } catch (Exception e) {
               }
            }

            // A zero duration, whether reported or from a failed or missing player, resets
            // progress and avoids dividing by zero.
            if (totalTime == 0) {
               player.resetProgress();
            } else {
               // 45300 ms of 120000 ms gives 37.75, rounded to 38, with 45 and 120 seconds passed
               // on.
               float progress = (float)curTime * 100.0F / (float)totalTime;
               int intProgress = Math.round(progress);
               player.setProgress(intProgress, curTime / 1000, totalTime / 1000);
            }
         }
      } catch (Exception e) {
         AnalyticsHelper.getInstance().getClass();
      }
   }

   public ProgressTimerTask(SLFVideoPlayer ownerPlayer) {
      this.player = ownerPlayer;
   }

   @Override
   public void run() {
      // Timer threads are not the main thread, so the update is posted there.
      AsyncHelper.postMain(() -> reportProgress(this.player));
   }
}
