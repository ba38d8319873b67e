/*
 * Lets the user pick a start time and an end time, each in minutes and seconds, through a
 * TimePickerDialog. It stores them through VideoPlayXml as minutes*100+seconds and can reset
 * either one to zero after a confirmation dialog. Indextime opens the picker preset with the
 * stored value; a listener checks the choice, saves it and calls setSelectTime, which rereads both
 * stored values into the two labels and logs analytics events. Short notices go through
 * showInfoDialog, which keeps one info dialog and dismisses it one second after the latest notice.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanronor.vod.R;
import com.lanronor.vod.activity.InfoDialog;
import com.lanronor.vod.view.ErrorDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlaySetTime {
    /**
     * Holds the pending dismissal of InfoDialog; it is replaced on each notice, so only the latest
     * notice schedules the close.
     */
    private Timer ForInfo;
    private InfoDialog InfoDialog;

    private Dialog timeoutDialog = null;
    private int clearType;
    Activity mActivity = null;

    protected TextView Set_startime = null;
    protected TextView Set_endtime = null;

    /**
     * Start-time listener. The picker's hour column carries minutes and its minute column carries
     * seconds, so 2 and 30 are saved as 230. Minutes above 5 only show a help notice and save
     * nothing, and a 0:00 choice saves nothing either. The labels are refreshed from storage in
     * every case, and exceptions are swallowed.
     */
    TimePickerDialog.OnTimeSetListener start_t = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int minute, int second) {
            int sectime;
            int miltime;
            miltime = minute * 100 + second;
            sectime = second;
            try {
                if (minute > 5) {
                    showInfoDialog(mActivity.getString(R.string.video_timesethelp));
                } else if (sectime > 60) {
                    showInfoDialog(mActivity.getString(R.string.video_timesethelp1));
                } else if (minute != 0 || sectime != 0) {
                    showInfoDialog(mActivity.getString(R.string.video_starttime) + Integer.toString(minute) + "分" + Integer.toString(sectime) + "秒");
                    saveStarttime(miltime);
                }
            } catch (Exception e) {
            }
            setSelectTime();
        }
    };
    /**
     * Applies the same checks as start_t but saves through saveEndtime and names the end time in
     * its notice.
     */
    TimePickerDialog.OnTimeSetListener end_t = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int minute, int second) {
            int miltime;
            int sectime;
            miltime = minute * 100 + second;
            sectime = second;
            try {
                if (minute > 5) {
                    showInfoDialog(mActivity.getString(R.string.video_timesethelp));
                } else if (sectime > 60) {
                    showInfoDialog(mActivity.getString(R.string.video_timesethelp1));
                } else if (minute != 0 || sectime != 0) {
                    showInfoDialog(mActivity.getString(R.string.video_endtime) + Integer.toString(minute) + "分" + Integer.toString(sectime) + "秒");
                    saveEndtime(miltime);
                }
            } catch (Exception e) {
            }
            setSelectTime();
        }
    };

    public VideoPlaySetTime(Activity activity, TextView startime, TextView endtime) {
        mActivity = activity;
        Set_startime = startime;
        Set_endtime = endtime;
    }

    /**
     * type -1 resets the start time and any other value resets the end time. The dialog is built
     * once and reshown only while not already showing; its OK resets the time of the latest
     * showing's type.
     */
    public void Cleartime(final int type) {
        // While the dialog is showing, further calls do nothing, so clearType cannot change under
        // an open dialog. If the dialog could not be built earlier, a later call tries again.
        if ((timeoutDialog == null || !timeoutDialog.isShowing()) ) {
            clearType = type;
            if (timeoutDialog == null) {
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clearType == -1) {
                            Set_startime.setText(Integer.toString(0) + "分" + Integer.toString(0) + "秒");
                            showInfoDialog(mActivity.getString(R.string.clear_usb_data));
                            clearStarttime();
                        } else {
                            Set_endtime.setText(Integer.toString(0) + "分" + Integer.toString(0) + "秒");
                            showInfoDialog(mActivity.getString(R.string.clear_usb_data));
                            clearEndtime();
                        }
                    }
                };
                DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                if (!mActivity.isFinishing() && mActivity.isResumed()) {
                    timeoutDialog = new ErrorDialog(
                            mActivity,
                            mActivity.getResources().getString(R.string.intro_notes),
                            mActivity.getResources().getString(R.string.video_timehelp3),
                            mActivity.getResources().getString(R.string.OK), okListener,
                            mActivity.getResources().getString(R.string.Cancel), cancleListener);
                }
            }
            // the dialog is only created while the activity is resumed
            if (timeoutDialog != null) {
                timeoutDialog.show();
            }
        }
    }

    /**
     * flag -1 opens the start-time picker and any other value opens the end-time one. The stored
     * value splits back into its parts (230 gives minutes 2 and seconds 30), which preset the
     * picker's hour and minute columns in 24-hour mode.
     */
    public void Indextime(int flag) {
        int min = 0, sec = 0, alltime = 0;
        try {
            if (flag == -1) {
                alltime = getStarttime();
            } else {
                alltime = getEndtime();
            }
            sec = alltime % 100;
            min = alltime / 100;
            if (flag == -1) {
                new TimePickerDialog(mActivity, start_t, min, sec, true).show();
            } else {
                new TimePickerDialog(mActivity, end_t, min, sec, true).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each label is refreshed in its own try block, so a failure on the start time still lets the
     * end time update. Each refresh also logs a yh_vod_setting event naming which time was shown.
     */
    private void setSelectTime() {
        int min = 0, sec = 0, alltime = 0;
        try {
            alltime = getStarttime();
            sec = alltime % 100;
            min = alltime / 100;
            Set_startime.setText(Integer.toString(min) + "分" + Integer.toString(sec) + "秒");
            Map<String, String> setting = new HashMap<String, String>();
            setting.put("type", mActivity.getResources().getString(R.string.video_starttime));
            MobclickAgent.onEvent(mActivity.getApplicationContext(), "yh_vod_setting", setting);
        } catch (Exception e) {
        }
        try {
            alltime = getEndtime();
            sec = alltime % 100;
            min = alltime / 100;
            Set_endtime.setText(Integer.toString(min) + "分" + Integer.toString(sec) + "秒");
            Map<String, String> setting = new HashMap<String, String>();
            setting.put("type", mActivity.getResources().getString(R.string.video_endtime));
            MobclickAgent.onEvent(mActivity.getApplicationContext(), "yh_vod_setting", setting);
        } catch (Exception e) {
        }
    }

    /**
     * A notice shown while the dialog is open replaces its text instead of opening another dialog;
     * a new dialog is made only when none exists or the last one was dismissed. Cancelling the old
     * Timer drops its pending dismissal, so the dialog closes one second after the latest notice.
     */
    private void showInfoDialog(String info) {
        if (InfoDialog == null) {
            InfoDialog = new InfoDialog(mActivity, info);
            InfoDialog.show();
        } else if (InfoDialog.isShowing()) {
            InfoDialog.setText(info);
        } else {
            InfoDialog = new InfoDialog(mActivity, info);
            InfoDialog.show();
        }
        if (ForInfo != null)
            ForInfo.cancel();
        ForInfo = new Timer();

        TimerForInfo();
    }

    /**
     * Needs ForInfo to hold a fresh Timer. The task runs on the timer's thread one second later
     * and dismisses the dialog only if it is still showing.
     */
    private void TimerForInfo() {
        ForInfo.schedule(new TimerTask() {
            @Override
            public void run() {
                if (InfoDialog.isShowing()) {
                    InfoDialog.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * Each storage helper makes a new VideoPlayXml over the activity, since that class keeps no
     * state between calls.
     */
    private void clearStarttime() {
        new VideoPlayXml(mActivity).clearStarttime();
    }

    private void clearEndtime() {
        new VideoPlayXml(mActivity).clearEndtime();
    }

    private int getStarttime() {
        return new VideoPlayXml(mActivity).getStarttime();
    }

    private int getEndtime() {
        return new VideoPlayXml(mActivity).getEndtime();
    }

    private void saveStarttime(int time) {
        new VideoPlayXml(mActivity).saveStarttime(time);
    }

    private void saveEndtime(int time) {
        new VideoPlayXml(mActivity).saveEndtime(time);
    }


}
