/*
 * Updates the message-box icon after a message list loads. Each returned id is appended to the
 * fragment's messageIds, and those ids are compared with ids saved in preferences. OLD_MESID holds
 * the saved ids as one bracketed, comma-separated string, and OMESID holds their count. Any unseen
 * id selects the_message_box_log2, while all-seen, empty or failed results select
 * the_message_box_log.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.store53071.R;

import callback.ResponseCallback;
import task.MessageListTask;

/**
 * 消息数量回调 - 处理消息列表加载结果
 */
class MessageCountCallback implements ResponseCallback {

    final HomeFragment activity;
    private final MessageListTask result;

    MessageCountCallback(HomeFragment activity, MessageListTask result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess() {
        if (result.messageList != null && !result.messageList.equals("")) {
            if (result.messageList.size() != 0) {
                for (int i = 0; i < result.messageList.size(); i++) {
                    // messageIds is not cleared here, so ids from earlier calls stay in the list
                    // and are compared as well.
                    activity.messageIds.add(result.messageList.get(i).get("id"));
                }

                String oldMesIds = PrefsManager.getInstance().getPreferences().getString("OLD_MESID", "");
                String mesCount = PrefsManager.getInstance().getPreferences().getString("OMESID", "");
                // When OMESID is empty, the else branch shows the_message_box_log2 without
                // comparing any ids.
                if (mesCount != null && !mesCount.equals("")) {
                    // Integer.valueOf throws NumberFormatException if OMESID is not a number. When
                    // OLD_MESID is empty, the array keeps this size with null entries.
                    String[] oldMesIdsArr = new String[Integer.valueOf(mesCount)];
                    if (oldMesIds != null && !oldMesIds.equals("")) {
                        if (oldMesIds.length() != 0) {
                            // Example: "[12, 15]" becomes "12, 15", then "12, 15,", then "12,15,".
                            // split gives "12" and "15", because trailing empty strings are
                            // dropped.
                            oldMesIdsArr = oldMesIds.substring(1, oldMesIds.length() - 1).concat(",").replaceAll(" ", "").split(",");
                        }
                    }

                    // The ids are walked from the last one, and the first id with no stored match
                    // shows log2 and ends the loop. With no stored ids every id counts as new.
                    for (int j = activity.messageIds.size() - 1; j >= 0; j--) {
                        activity.hasNewMessage = true;
                        for (int i = oldMesIdsArr.length - 1; i >= 0; i--) {
                            // The inner search stops at the first stored id that matches.
                            if (activity.messageIds.get(j).equals(oldMesIdsArr[i])) {
                                activity.hasNewMessage = false;
                                break;
                            } else {
                                activity.hasNewMessage = true;
                            }
                        }
                        if (activity.hasNewMessage) {
                            activity.applyIconAndTextColor(activity.messageBoxText, R.drawable.the_message_box_log2, activity.getResources().getColor(R.color.font_color));
                            break;
                        } else {
                            activity.applyIconAndTextColor(activity.messageBoxText, R.drawable.the_message_box_log, activity.getResources().getColor(R.color.font_color));
                        }
                    }
                } else {
                    activity.applyIconAndTextColor(activity.messageBoxText, R.drawable.the_message_box_log2, activity.getResources().getColor(R.color.font_color));
                }
            } else {
                // An empty list means nothing is unread, so the plain icon is shown.
                activity.applyIconAndTextColor(activity.messageBoxText, R.drawable.the_message_box_log, activity.getResources().getColor(R.color.font_color));
            }
        } else {
            activity.applyIconAndTextColor(activity.messageBoxText, R.drawable.the_message_box_log, activity.getResources().getColor(R.color.font_color));
        }
    }

    @Override
    public void onFailure() {
        // A failed request shows the plain icon, as if there were no new messages.
        activity.applyIconAndTextColor(activity.messageBoxText, R.drawable.the_message_box_log, activity.getResources().getColor(R.color.font_color));
    }
}
