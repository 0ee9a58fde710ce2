/*
 * Watches the system clipboard when the app returns to the foreground or a ClipboardCheckEvent
 * arrives, and turns its text into at most one new dialog per check. Text holding an invite code,
 * while the user has no saved credentials, gets an invite-registration dialog; new share text gets
 * a product-search dialog. Dialogs are not shown directly: they are posted as tasks into one of
 * two TaskQueue instances, chosen by whether the current page is the first tab of MainActivity.
 * Each dialog's close or success path must call finishCurrent so its queue can move on. The same
 * object handles expired or displaced logins from EventBus and JMessageClient by logging out and
 * opening the login page.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.Advertisement;
import com.app.bfb.activity.BindPhoneActivity;
import com.app.bfb.activity.FindPwdPhoneActivity;
import com.app.bfb.activity.FindPwdQQActivity;
import com.app.bfb.activity.GuideActivity;
import com.app.bfb.activity.InputInviteInfoActivity;
import com.app.bfb.activity.InputNewPwdActivity;
import com.app.bfb.activity.InputSmsCodeActivity;
import com.app.bfb.activity.LoginActivity;
import com.app.bfb.activity.LoginPwdActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.RegisterActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.dialog.InviteRegisterDialog;
import com.app.bfb.dialog.SeekClipboardDialog;
import com.app.bfb.entites.TjrInfo;
import com.app.bfb.view.PermissionActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 剪贴板监听与对话框管理。
 * <p>
 * 检测剪贴板中的邀请码与商品分享内容，并通过 {@link TaskQueue} 按优先级依次弹出对话框。
 * </p>
 * <p>
 * 弹窗优先级（互斥，只显示一个）：
 * <ol>
 *   <li>邀请码弹窗（InviteRegisterDialog）</li>
 *   <li>搜索剪贴板弹窗（SeekClipboardDialog）</li>
 * </ol>
 * </p>
 */
public class ClipboardWatcher {

    /**
     * Main-thread handler that TaskQueue.runNext posts every task through, so task bodies and the
     * dialogs they build run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /** 主页首个标签页的任务队列 */
    public TaskQueue mainTasks = new TaskQueue();
    /** 其他页面的任务队列 */
    public TaskQueue otherTasks = new TaskQueue();
    /** 最后一次处理的剪贴板内容 */
    private String lastClipText;
    /**
     * 邀请码弹窗
     */
    private InviteRegisterDialog inviteDialog;
    /**
     * 搜索剪贴板对话框
     */
    private SeekClipboardDialog seekDialog;
    /**
     * 加载对话框
     */
    private KProgressHUD progressDialog;
    /**
     * 系统剪贴板服务实例
     */
    private ClipboardManager clipboardManager;
    /**
     * 更新对话框是否正在显示
     */
    private boolean dialogShowing;

    /**
     * Marks slots 0, 1, 2 and 4 of otherTasks done up front, so on other pages only slot 3 can
     * hold the queue until a check posts or closes it. mainTasks gets no such marks, so its slot 0
     * holds back every later slot until a clipboard check marks it done or posts an invite task
     * there. Each instance registers itself with ForegroundDetector, EventBus and JMessageClient,
     * and nothing here unregisters it.
     */
    public ClipboardWatcher() {
        otherTasks.markDone(0);
        otherTasks.markDone(1);
        otherTasks.markDone(2);
        otherTasks.markDone(4);

        // 恢复上次处理过的剪贴板内容，避免重复弹窗
        lastClipText = AppPreferences.getSeekClipboardContent();

        // 注册前台/后台切换信号
        ForegroundDetector.get().addListener(new ForegroundDetector.ForegroundListener() {
            @Override
            public void onForeground() {
                // 应用切回前台后检测剪贴板
                checkClipboardContent();
            }

            @Override
            public void onBackground() {
            }
        });
        // Registration lets the @Subscribe methods below receive ClipboardCheckEvent, ToggleState
        // and ReLoginEvent on the main thread.
        EventBus.getDefault().register(this);
        // Registers with JMessageClient's event dispatch, which delivers LoginStateChangeEvent to
        // onEventMainThread below.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Lets other code ask for a clipboard check on demand; it takes the same path as returning to
     * the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkClipboard(ClipboardCheckEvent event) {
        checkClipboardContent();
    }

    /**
     * dialogShowing mirrors the event's state; when it turns on, any search dialog is dismissed
     * and dropped so the next search task builds a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDialogShowStateChange(ToggleState event) {
        dialogShowing = event.isEnabled();
        if (dialogShowing && seekDialog != null) {
            seekDialog.dismiss();
            seekDialog = null;
        }
    }

    /**
     * Handles an expired session: the session is cleared against the current activity,
     * MainActivity is started, and the login page is started after it so it opens above the main
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLogin(ReLoginEvent event) {
        ToastUtil.showToast("登录过期，请重新登录");
        UserSession.logout(AppContext.getInstance().getCurrentActivity());
        // 回到主页
        Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), MainActivity.class);
        AppContext.getInstance().getCurrentActivity().startActivity(intent);
        ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
    }


    /**
     * A queued dialog task: run() builds and shows the dialog, onCancel() dismisses it when the
     * task is cancelled while still stored in the queue.
     */
    public interface TaskCallback extends Runnable {
        void onCancel();
    }

    /**
     * 任务队列：槽位 0~4 按序号决定优先级，同一时间只执行一个任务
     */
    public class TaskQueue {
        // 各槽位等待执行的任务
        private SparseArray<TaskCallback> pendingTasks = new SparseArray<>();
        // 各槽位是否已完成
        private SparseBooleanArray doneFlags = new SparseBooleanArray();
        /**
         * Slot that runNext last selected, whether or not it held a task; finishCurrent and
         * cancelTask act on it, and finishCurrent resets it to 0.
         */
        private int currentSlot;
        /**
         * True from the moment a task is posted until finishCurrent, resetBusy or cancelTask on
         * the current slot clears it; while true, runNext starts nothing.
         */
        private boolean busy;

        /**
         * Reopens the slot even if it was marked done, replaces any callback stored there, and
         * tries to start work. If a lower slot is still open and empty, the new task waits behind
         * it.
         */
        public void postTask(int slot, TaskCallback callback) {
            doneFlags.put(slot, false);
            pendingTasks.put(slot, callback);
            runNext();
        }

        /**
         * Declares that the slot has nothing to show, which unblocks higher slots; a callback
         * still stored in a done slot is skipped by runNext.
         */
        public void markDone(int slot) {
            doneFlags.put(slot, true);
            runNext();
        }

        /**
         * Closes the slot and calls the stored callback's onCancel so its dialog is dismissed.
         * Unlike finishCurrent it does not call runNext, so after cancelling the running slot
         * nothing new starts until the next post, markDone or resetBusy.
         */
        public void cancelTask(int slot) {
            doneFlags.put(slot, true);
            TaskCallback callback = pendingTasks.get(slot);
            if (callback != null) {
                callback.onCancel();
            }
            pendingTasks.put(slot, null);
            if (currentSlot == slot) {
                busy = false;
            }
        }

        /**
         * Called by a task when its dialog is finished: closes the slot it ran in, frees the queue
         * and starts the next open slot. Example: in otherTasks after construction, postTask(3, t)
         * runs t; finishCurrent then marks 3 done, all slots 0 to 4 are done, and runNext starts
         * nothing.
         */
        public void finishCurrent() {
            doneFlags.put(currentSlot, true);
            pendingTasks.put(currentSlot, null);
            busy = false;
            currentSlot = 0;
            runNext();
        }

        /**
         * Clears busy without closing any slot, so if the current slot is still open its stored
         * task is posted and run again by runNext.
         */
        public void resetBusy() {
            busy = false;
            runNext();
        }

        /**
         * Scans slots 0 to 4 in order and stops at the first slot not marked done, even when it
         * holds no task. That slot becomes currentSlot and, if it has a callback, the callback is
         * posted to the main handler and busy is set. An open empty slot therefore blocks all
         * higher ones. Example: with slots 0 to 2 done and a task in 3, slot 3 runs; with slot 0
         * open and empty, the task in 3 waits.
         */
        public void runNext() {
            int nextSlot = 0;
            for (int i = 0; i <= 4; i++) {
                // busy only changes after a post, so in effect this returns at once when a task is
                // already running.
                if (busy) {
                    return;
                }
                // Keys never written read as false, so a slot that was never posted or marked
                // counts as open and stops the scan.
                if (doneFlags.get(i)) {
                    continue;
                }
                Runnable runnable = pendingTasks.get(i);
                nextSlot = i;
                // Set even when the slot is empty, so cancelTask on a waiting slot also clears
                // busy.
                currentSlot = nextSlot;
                if (runnable != null) {
                    // Posting rather than calling run() directly lets postTask, markDone and
                    // finishCurrent return before the dialog is built.
                    handler.post(runnable);
                    busy = true;
                }
                break;
            }
        }

        // Other names callers use for the methods above.
        public void enqueue(int slot, TaskCallback callback) { postTask(slot, callback); }

        /**
         * The aliases here only forward: enqueue and addTask post, skip and skipTask mark done,
         * remove cancels, next, onTaskFinished and showNext finish the current slot, and resume
         * clears busy.
         */
        public void addTask(int slot, TaskCallback callback) { postTask(slot, callback); }

        public void skip(int slot) { markDone(slot); }

        public void skipTask(int slot) { markDone(slot); }

        public void remove(int slot) { cancelTask(slot); }

        public void next() { finishCurrent(); }

        public void onTaskFinished() { finishCurrent(); }

        public void showNext() { finishCurrent(); }

        public void resume() { resetBusy(); }

    }

    // ---------- 核心检测 ----------

    /**
     * 检测剪贴板内容，按优先级显示弹窗。
     * <p>
     * 流程：
     * 1. 未登录且含邀请码 → 显示邀请码弹窗
     * 2. 否则为新的分享内容 → 显示搜索剪贴板弹窗
     * </p>
     */
    private void checkClipboardContent() {
        // Re-read from preferences on every check, so text saved since the last check already
        // counts as handled.
        lastClipText = AppPreferences.getSeekClipboardContent();
        // 第一步：在广告页、引导页、登录注册等页面不展示弹窗
        Activity clipActivity = AppContext.getInstance().getCurrentActivity();
        // On splash, permission, guide and login or registration pages the check stops here
        // without marking any slot, so both queues keep their current state.
        if (clipActivity instanceof Advertisement ||
                clipActivity instanceof PermissionActivity ||
                clipActivity instanceof GuideActivity ||
                clipActivity instanceof RegisterActivity ||
                clipActivity instanceof LoginActivity ||
                clipActivity instanceof StartLoginPage ||
                clipActivity instanceof LoginPwdActivity ||
                clipActivity instanceof BindPhoneActivity ||
                clipActivity instanceof InputSmsCodeActivity ||
                clipActivity instanceof InputInviteInfoActivity ||
                clipActivity instanceof InputNewPwdActivity ||
                clipActivity instanceof FindPwdPhoneActivity ||
                clipActivity instanceof FindPwdQQActivity) {
            // 这些页面不检测剪贴板
        } else {
            // 第二步：获取系统剪贴板内容
            if (clipboardManager == null) {
                // Fetched once and cached; the application context is used so the cached service
                // does not keep an activity alive.
                clipboardManager = (ClipboardManager) MainApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            // A missing service or an empty clipboard falls to the final else, which closes slots
            // 0 and 3 so work queued behind them can run.
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                // 剪贴板内容不是文本时按无内容处理
                if (clipData != null && clipData.getItemAt(0).getText() != null) {
                    ClipData.Item item = clipData.getItemAt(0);
                    // An invite code wins over share text. That path leaves lastClipText
                    // unchanged, so the same invite text is offered again on each check while no
                    // credentials are saved.
                    String content = item.getText().toString();
                    // 第三步：邀请码检测
                    if (hasInviteCode(content)) {
                        // 邀请码优先处理
                        showInviteDialog(TextValidator.extractCode(content));
                    } else if (content.length() <= 500
                            && !TextUtils.equals(lastClipText,
                            TextValidator.extractTaobaoLink(TextValidator.stripTrailingNewlines(content)))
                            && isShareLink(content)) {
                        // The text is normalised by stripping trailing newlines and extracting the
                        // link part; that normalised form is what gets compared, stored as
                        // lastClipText and later searched for. Saving it to preferences keeps the
                        // same text from prompting again after a restart. Text over 500
                        // characters, text equal to the last one, or text that is not share text
                        // goes to the else branch.
                        lastClipText = TextValidator.extractTaobaoLink(TextValidator.stripTrailingNewlines(content));
                        AppPreferences.setSeekClipboardContent(lastClipText);
                        // Cancels the invite and search slots in both queues first; their onCancel
                        // callbacks dismiss any such dialog whose task is still stored, so only
                        // the new one remains.
                        otherTasks.cancelTask(0);
                        otherTasks.cancelTask(3);
                        mainTasks.cancelTask(0);
                        mainTasks.cancelTask(3);
                        // 第四步：分享链接检测 → 显示搜索剪贴板弹窗
                        Activity current = clipActivity;
                        // Queue choice: the first tab of MainActivity uses mainTasks, every other
                        // page uses otherTasks. The same rule picks the queue in the else
                        // branches, in showInviteDialog and in queryInviter.
                        if (current instanceof MainActivity) {
                            if (((MainActivity) current).getCurrentIndex() == 0) {
                                // Slot 3 holds the search dialog; it runs only once slots 0 to 2
                                // of mainTasks are done.
                                mainTasks.postTask(3, new TaskCallback() {
                                    @Override
                                    public void onCancel() {
                                        if (seekDialog != null) {
                                            seekDialog.dismiss();
                                            seekDialog = null;
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        // 复用已打开的对话框
                                        if (seekDialog == null) {
                                            // The dialog is bound to the activity current when the
                                            // task runs, which may differ from the one current
                                            // when it was posted.
                                            seekDialog = new SeekClipboardDialog(AppContext.getInstance().getCurrentActivity(), lastClipText);
                                            seekDialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                                                @Override
                                                public void onSearch(int platform) {
                                                    // Without saved credentials the login page opens and
                                                    // both the dialog and its task stay open. With them,
                                                    // the search result page opens for the chosen
                                                    // platform using lastClipText as it is at click
                                                    // time, and the task is finished.
                                                    if (AppPreferences.hasSavedCredentials()) {
                                                        SeekCommodityResultActivity.start(AppContext.getInstance().getCurrentActivity(), platform, lastClipText, false);
                                                        seekDialog.dismiss();
                                                        seekDialog = null;
                                                        mainTasks.finishCurrent();
                                                    } else {
                                                        ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    // Cancelling the dialog still finishes the task so
                                                    // the queue does not stay busy.
                                                    mainTasks.finishCurrent();
                                                }
                                            });
                                        } else {
                                            // An existing dialog on the current activity is only
                                            // refreshed with the new text; one attached to another
                                            // activity is dismissed and rebuilt on the current
                                            // one.
                                            if (seekDialog.getContext() == AppContext.getInstance().getCurrentActivity()) {
                                                seekDialog.setContent(lastClipText);
                                            } else {
                                                seekDialog.dismiss();
                                                seekDialog = new SeekClipboardDialog(AppContext.getInstance().getCurrentActivity(), lastClipText);
                                                seekDialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                                                    @Override
                                                    public void onSearch(int platform) {
                                                        if (AppPreferences.hasSavedCredentials()) {
                                                            SeekCommodityResultActivity.start(AppContext.getInstance().getCurrentActivity(), platform, lastClipText, false);
                                                            seekDialog.dismiss();
                                                            seekDialog = null;
                                                            mainTasks.finishCurrent();
                                                        } else {
                                                            ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        mainTasks.finishCurrent();
                                                    }
                                                });
                                            }
                                        }
                                        // Reached for a new, refreshed or rebuilt dialog alike.
                                        seekDialog.show();
                                    }
                                });
                            } else {
                                // Same search task for the other MainActivity tabs, posted to
                                // otherTasks, with callbacks that finish otherTasks instead.
                                otherTasks.postTask(3, new TaskCallback() {
                                    @Override
                                    public void onCancel() {
                                        if (seekDialog != null) {
                                            seekDialog.dismiss();
                                            seekDialog = null;
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        // 复用已打开的对话框
                                        if (seekDialog == null) {
                                            seekDialog = new SeekClipboardDialog(AppContext.getInstance().getCurrentActivity(), lastClipText);
                                            seekDialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                                                @Override
                                                public void onSearch(int platform) {
                                                    if (AppPreferences.hasSavedCredentials()) {
                                                        SeekCommodityResultActivity.start(AppContext.getInstance().getCurrentActivity(), platform, lastClipText, false);
                                                        seekDialog.dismiss();
                                                        seekDialog = null;
                                                        otherTasks.finishCurrent();
                                                    } else {
                                                        ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    otherTasks.finishCurrent();
                                                }
                                            });
                                        } else {
                                            // Unlike the first-tab branch, reuse here also
                                            // requires the dialog to be showing; a hidden dialog
                                            // is dismissed and rebuilt.
                                            if (seekDialog.getContext() == AppContext.getInstance().getCurrentActivity() && seekDialog.isShowing()) {
                                                seekDialog.setContent(lastClipText);
                                            } else {
                                                seekDialog.dismiss();
                                                seekDialog = new SeekClipboardDialog(AppContext.getInstance().getCurrentActivity(), lastClipText);
                                                seekDialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                                                    @Override
                                                    public void onSearch(int platform) {
                                                        if (AppPreferences.hasSavedCredentials()) {
                                                            SeekCommodityResultActivity.start(AppContext.getInstance().getCurrentActivity(), platform, lastClipText, false);
                                                            seekDialog.dismiss();
                                                            seekDialog = null;
                                                            otherTasks.finishCurrent();
                                                        } else {
                                                            ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        otherTasks.finishCurrent();
                                                    }
                                                });
                                            }
                                        }
                                        seekDialog.show();
                                    }
                                });
                            }
                        } else {
                            // Pages other than MainActivity use the same search task in
                            // otherTasks.
                            otherTasks.postTask(3, new TaskCallback() {
                                @Override
                                public void onCancel() {
                                    if (seekDialog != null) {
                                        seekDialog.dismiss();
                                        seekDialog = null;
                                    }
                                }

                                @Override
                                public void run() {
                                    // 复用已打开的对话框
                                    if (seekDialog == null) {
                                        seekDialog = new SeekClipboardDialog(AppContext.getInstance().getCurrentActivity(), lastClipText);
                                        seekDialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                                            @Override
                                            public void onSearch(int platform) {
                                                if (AppPreferences.hasSavedCredentials()) {
                                                    SeekCommodityResultActivity.start(AppContext.getInstance().getCurrentActivity(), platform, lastClipText, false);
                                                    seekDialog.dismiss();
                                                    seekDialog = null;
                                                    otherTasks.finishCurrent();
                                                } else {
                                                    ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                otherTasks.finishCurrent();
                                            }
                                        });
                                    } else {
                                        // Reuse here checks only the activity, as in the first-tab
                                        // branch.
                                        if (seekDialog.getContext() == AppContext.getInstance().getCurrentActivity()) {
                                            seekDialog.setContent(lastClipText);
                                        } else {
                                            seekDialog.dismiss();
                                            seekDialog = new SeekClipboardDialog(AppContext.getInstance().getCurrentActivity(), lastClipText);
                                            seekDialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                                                @Override
                                                public void onSearch(int platform) {
                                                    if (AppPreferences.hasSavedCredentials()) {
                                                        SeekCommodityResultActivity.start(AppContext.getInstance().getCurrentActivity(), platform, lastClipText, false);
                                                        seekDialog.dismiss();
                                                        seekDialog = null;
                                                        otherTasks.finishCurrent();
                                                    } else {
                                                        ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    otherTasks.finishCurrent();
                                                }
                                            });
                                        }
                                    }
                                    seekDialog.show();
                                }
                            });
                        }
                    } else {
                        // Not new share text: the invite and search slots of the chosen queue are
                        // marked done, which releases any slots waiting behind them.
                        Activity current = clipActivity;
                        if (current instanceof MainActivity) {
                            if (((MainActivity) current).getCurrentIndex() == 0) {
                                mainTasks.markDone(0);
                                mainTasks.markDone(3);
                            } else {
                                otherTasks.markDone(0);
                                otherTasks.markDone(3);
                            }
                        } else {
                            otherTasks.markDone(0);
                            otherTasks.markDone(3);
                        }
                    }
                } else {
                    // No text in the first clip item: the same slots are closed as above.
                    Activity current = clipActivity;
                    if (current instanceof MainActivity) {
                        if (((MainActivity) current).getCurrentIndex() == 0) {
                            mainTasks.markDone(0);
                            mainTasks.markDone(3);
                        } else {
                            otherTasks.markDone(0);
                            otherTasks.markDone(3);
                        }
                    } else {
                        otherTasks.markDone(0);
                        otherTasks.markDone(3);
                    }
                }
            } else {
                // Service missing or clipboard empty: the same slots are closed as above.
                Activity current = clipActivity;
                if (current instanceof MainActivity) {
                    if (((MainActivity) current).getCurrentIndex() == 0) {
                        mainTasks.markDone(0);
                        mainTasks.markDone(3);
                    } else {
                        otherTasks.markDone(0);
                        otherTasks.markDone(3);
                    }
                } else {
                    otherTasks.markDone(0);
                    otherTasks.markDone(3);
                }
            }
        }
    }

    /**
     * Posts the invite dialog into slot 0 of the queue picked by the current page, so it runs
     * ahead of anything in slots 1 to 4. Slots 0 and 3 of both queues are cancelled first, which
     * dismisses any earlier invite or search dialog whose task is still stored.
     */
    private void showInviteDialog(final String inviteCode) {
        otherTasks.cancelTask(0);
        otherTasks.cancelTask(3);
        mainTasks.cancelTask(0);
        mainTasks.cancelTask(3);
        Activity current = AppContext.getInstance().getCurrentActivity();
        if (current instanceof MainActivity) {
            if (((MainActivity) current).getCurrentIndex() == 0) {
                mainTasks.postTask(0, new TaskCallback() {
                    @Override
                    public void onCancel() {
                        if (inviteDialog != null) {
                            inviteDialog.dismiss();
                            inviteDialog = null;
                        }
                    }

                    @Override
                    public void run() {
                        // A new dialog is built on every run, unlike the search dialog; the
                        // callback's onShow starts the inviter lookup for this code.
                        inviteDialog = new InviteRegisterDialog(AppContext.getInstance().getCurrentActivity(), inviteCode, new DialogCallback() {
                            @Override
                            public void onShow(Dialog dialog) {
                                queryInviter(inviteCode);
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {
                                // Closing the dialog finishes the task so the queue can continue.
                                dialog.dismiss();
                                mainTasks.finishCurrent();
                            }
                        });
                        inviteDialog.show();
                    }
                });
            } else {
                // Same invite task for the other MainActivity tabs, finishing otherTasks instead.
                otherTasks.postTask(0, new TaskCallback() {
                    @Override
                    public void onCancel() {
                        if (inviteDialog != null) {
                            inviteDialog.dismiss();
                            inviteDialog = null;
                        }
                    }

                    @Override
                    public void run() {
                        inviteDialog = new InviteRegisterDialog(AppContext.getInstance().getCurrentActivity(), inviteCode, new DialogCallback() {
                            @Override
                            public void onShow(Dialog dialog) {
                                queryInviter(inviteCode);
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {
                                dialog.dismiss();
                                otherTasks.finishCurrent();
                            }
                        });
                        inviteDialog.show();
                    }
                });
            }
        } else {
            // Pages other than MainActivity use otherTasks as well.
            otherTasks.postTask(0, new TaskCallback() {
                @Override
                public void onCancel() {
                    if (inviteDialog != null) {
                        inviteDialog.dismiss();
                        inviteDialog = null;
                    }
                }

                @Override
                public void run() {
                    inviteDialog = new InviteRegisterDialog(AppContext.getInstance().getCurrentActivity(), inviteCode, new DialogCallback() {
                        @Override
                        public void onShow(Dialog dialog) {
                            queryInviter(inviteCode);
                        }

                        @Override
                        public void onDismiss(Dialog dialog) {
                            dialog.dismiss();
                            otherTasks.finishCurrent();
                        }
                    });
                    inviteDialog.show();
                }
            });
        }
    }

    /**
     * True only when no credentials are saved and TextValidator extracts a non-empty code, so a
     * user with saved credentials never gets the invite dialog.
     */
    public static boolean hasInviteCode(String content) {
        return !AppPreferences.hasSavedCredentials() && !TextUtils.isEmpty(TextValidator.extractCode(content));
    }

    /**
     * Accepts non-empty text that passes one of three TextValidator share-format checks, or else
     * plain text of at least 8 characters that has no http link, contains Chinese characters and
     * contains none of four fixed keywords. Example: a 10-character Chinese sentence with no link
     * and none of those words counts as share text.
     */
    public static boolean isShareLink(String content) {
        return !TextUtils.isEmpty(content) && (
                TextValidator.containsTaobaoShareText(content)
                        || TextValidator.isPinduoduoUrl(content)
                        || TextValidator.isJdItemUrl(content)
                        || (!TextValidator.containsHttp(content) && content.length() >= 8 && TextValidator.containsChinese(content)
                        && !content.contains("ic_bfb_friend") && !content.contains("会员") && !content.contains("QQ号") && !content.contains("手机号")));
    }

    /**
     * Shows a progress HUD and asks the server through ApiFacade.checkTjr whether the code is
     * valid, sending it under the key tjr. On a 200 response it opens registration prefilled with
     * the code, closes the invite dialog and finishes the task in the queue chosen by the page
     * current at response time.
     */
    private void queryInviter(final String invitationCode) {
        progressDialog = KProgressHUD.create(AppContext.getInstance().getCurrentActivity());
        progressDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tjr", invitationCode);
        ApiFacade.getInstance().checkTjr(params, new ResponseCallback<TjrInfo>() {
            @Override
            public void onSuccess(TjrInfo data) {
                progressDialog.dismiss();
                progressDialog = null;
                // Only code 200 counts as a valid inviter.
                if (data.code == 200) {
                    RegisterActivity.startWithInviteCode(AppContext.getInstance().getCurrentActivity(), invitationCode);
                    inviteDialog.dismiss();
                    Activity current = AppContext.getInstance().getCurrentActivity();
                    if (current instanceof MainActivity) {
                        if (((MainActivity) current).getCurrentIndex() == 0) {
                            mainTasks.finishCurrent();
                        } else {
                            otherTasks.finishCurrent();
                        }
                    } else {
                        otherTasks.finishCurrent();
                    }
                } else {
                    // Any other code shows the server's message; the dialog and its queue task
                    // stay open.
                    ToastUtil.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only hides the HUD and shows a connection error; the task is
                // not finished.
                progressDialog.dismiss();
                progressDialog = null;
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Runs on any chat login-state change. It logs out of JMessageClient and shows a one-button
     * hint that the account was signed in on another device. It then clears the user session
     * straight after showing the hint, without waiting for confirmation. Confirming opens
     * MainActivity and then the login page.
     */
    public void onEventMainThread(LoginStateChangeEvent loginStateChangeEvent) {
        JMessageClient.logout();
        // 弹窗提示账号已在其他设备登录
        Map<String, String> map = new LinkedHashMap<>();
        map.put(HintDialogV2.KEY_CONTENT, "您的账号在其他设备上登录");
        HintDialogV2.HintDialogBuilder hintDialogBuilder = new HintDialogV2.HintDialogBuilder();
        hintDialogBuilder.setContents(map);
        hintDialogBuilder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
        hintDialogBuilder.setConfirmText(AppContext.getInstance().getCurrentActivity().getString(R.string.ok));
        new HintDialogV2(AppContext.getInstance().getCurrentActivity(), hintDialogBuilder, new HintDialogV2.DismissListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // 回到主页
                Intent intent = new Intent(AppContext.getInstance().getCurrentActivity(), MainActivity.class);
                AppContext.getInstance().getCurrentActivity().startActivity(intent);
                ActivityStackManager.startLogin(AppContext.getInstance().getCurrentActivity());
                dialog.dismiss();
            }
        }).show();
        UserSession.logout(AppContext.getInstance().getCurrentActivity());
    }
}
