/*
 * Dispatches popup-menu clicks on a fan post to one of three actions handed in at construction:
 * delete sends an update, report opens a dialog, and notification-block toggles a block.
 */
package uk.co.valroro.callbacks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import uk.co.valroro.helpers.PostNotificationBlockToggle;
import uk.co.valroro.helpers.DeleteCommentAction;
import uk.co.valroro.helpers.ReportCommentDialog;
import uk.co.valroro.joyundiluted.R;

public class FanPostMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final DeleteCommentAction deleteAction;
    private final ReportCommentDialog reportAction;
    private final PostNotificationBlockToggle blockAction;

    public FanPostMenuListener(DeleteCommentAction deleteAction, ReportCommentDialog reportAction, PostNotificationBlockToggle blockAction) {
        this.deleteAction = deleteAction;
        this.reportAction = reportAction;
        this.blockAction = blockAction;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fan_post_detail_delete:
                deleteAction.sendUpdate();
                break;
            case R.id.fan_post_detail_report:
                reportAction.showReportDialog();
                break;
            case R.id.fan_post_notification_block:
                // blockAction is the only action checked for null, so a listener may be built
                // without it, and the click is still reported as handled.
                if(blockAction != null) {
                    blockAction.toggleBlock();
                }
                break;
            default:
                // Unknown item ids return false so PopupMenu treats the click as unhandled; every
                // matched id breaks out to return true.
                return false;
        }
        return true;
    }
}
