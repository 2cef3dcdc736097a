/*
 * Shows a live stream full screen, with a chat room, a text input bar and floating emoji
 * animations on top. The presenter drives it in order: setup prepares the player view, bind
 * attaches the player and connects the chat for that stream's media id, and resetView disconnects
 * again. Opening the input first checks with the presenter that a nickname is saved for the
 * current stream. If none is saved, a dialog asks for one and passes it to the chat room, and the
 * chat room's nickname callback saves it and reopens input. Reactions are sent as aggregated keys,
 * and incoming counts for those same keys become animations.
 */
package com.torlanix.module.promotion.ui.v2.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.module.base.live.LivePlayer;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.chatroom.ChatroomRepository;
import com.torlanix.module.promotion.ui.v2.chatroom.TorlaNixChatView;

import io.privobex.android.media.demo.widget.PrivobexPlayerView;

import java.util.Random;

import tyrantgit.widget.HeartLayout;

public class PromoteLiveChatView extends RelativeLayout implements PromoteLiveContract.View2 {

    private TorlaNixChatView chatRoom;
    private String liveId;
    private ViewGroup inputBar;
    private ViewGroup controlBar;
    private BackHandleEditText editText;
    private ImageButton sendButton;
    private PrivobexPlayerView playerView;
    private HeartLayout heartLayout;
    private View seeMoreView;
    private PromoteLiveContract.Presenter presenter;
    private View fullTouchView;

    /**
     * Empty before and on callbacks, so the nickname dialog's watcher only needs to define
     * afterTextChanged.
     */
    private abstract static class TextWatcherAdapter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
    }

    public PromoteLiveChatView(Context context) {
        super(context);
        initViews(context);
    }

    public PromoteLiveChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PromoteLiveChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PromoteLiveChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this, so all view fields are set before any listener can fire. The
     * text watcher reads sendButton, which is assigned further down, but it only runs on a later
     * text change, after this method has finished.
     */
    private void initViews(final Context context) {
        inflate(context, R.layout.live_promote_view, PromoteLiveChatView.this);
        fullTouchView = findViewById(R.id.promote_full_touch_view);
        heartLayout = (HeartLayout) findViewById(R.id.promote_live_heart);
        // Tapping the touch layer that covers the screen closes the input bar and the keyboard.
        fullTouchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputBar();
            }
        });
        inputBar = (ViewGroup) findViewById(R.id.promote_live_view_inputBar);
        controlBar = (ViewGroup) findViewById(R.id.promote_live_view_controlBar);
        editText = (BackHandleEditText) findViewById(R.id.promote_live_view_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The send button is enabled only while the field holds text, and the tint list
                // set below shows it grey when it is disabled.
                if(s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        seeMoreView = findViewById(R.id.livechat_seemore);
        seeMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSeeMore();
            }
        });
        // liveId stays null until bind runs, so an event logged before a stream is bound carries
        // no id. requestInput may open the nickname dialog instead of the input bar.
        findViewById(R.id.promote_live_view_triggerInput).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent(getContext().getString(
                        R.string.ga_promote_live_full_screen_category),
                        getContext().getString(R.string.ga_promote_live_sendmsg_action),
                        liveId);
                PromoteLiveChatView.this.requestInput();
            }
        });
        findViewById(R.id.promote_live_view_sendAggregatedData).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent(getContext().getString(
                        R.string.ga_promote_live_full_screen_category),
                        getContext().getString(R.string.ga_promote_live_send_thumbsup_action),
                        liveId);

                PromoteLiveChatView.this.sendThumbsUp();
            }
        });
        playerView = (PrivobexPlayerView) findViewById(R.id.promote_live_play_view_player);
        editText.setOnBackPressListener(backPressListener);

        sendButton = (ImageButton) findViewById(R.id.promote_live_view_btnSend);
        // The button stays disabled until the watcher above sees text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(sendClickListener);
        // The icon uses the theme accent colour when the button is enabled and grey when it is
        // disabled.
        applyTintList(sendButton, getAccentColor(), Color.parseColor("#999999"));

        chatRoom = (TorlaNixChatView) findViewById(R.id.promote_live_play_view_chat_room);
    }

    /**
     * Pressing back while the edit text has focus closes the input bar and the keyboard.
     */
    private BackHandleEditText.OnBackPressListener
            backPressListener = new BackHandleEditText.OnBackPressListener() {
        @Override
        public void onBackPressed() {
            hideInputBar();
        }
    };

    /**
     * Empty text is ignored. After a send the field is cleared and showInputBar runs again, so
     * focus and the keyboard stay on the field for the next message.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                chatRoom.sendMessage(content);
                editText.setText("");
                showInputBar();
            }
        }
    };

    /**
     * Jumps the chat to its newest message, which makes the "see more" indicator unnecessary, so
     * it is hidden.
     */
    private void hideSeeMore() {
        chatRoom.scrollToBottom();
        seeMoreView.setVisibility(GONE);
    }

    /**
     * ColorStateList takes the first entry that matches. The negated state_enabled entry matches a
     * disabled button, and the empty set matches every other state. The drawable is wrapped and
     * mutated so the tint does not reach other users of the same drawable.
     */
    private void applyTintList(ImageButton sendButton, int normal, int disabled) {
        ColorStateList tintColors = new ColorStateList(
                new int[][]{
                        new int[]{
                                -android.R.attr.state_enabled
                        },
                        new int[]{}
                },
                new int[]{
                        disabled,
                        normal
                }
        );
        Drawable sendIcon = sendButton.getDrawable();
        Drawable tinted = DrawableCompat.wrap(sendIcon);
        tinted.mutate();
        DrawableCompat.setTintList(tinted, tintColors);
        sendButton.setImageDrawable(tinted);

    }

    /**
     * Reads colorAccent from the current theme. ta.getColor returns 0 (transparent) when the
     * attribute is missing, and the TypedArray is recycled once it has been read.
     */
    private int getAccentColor() {
        TypedValue typedValue = new TypedValue();
        TypedArray ta = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /**
     * The presenter calls this from create, before it sets the stream listener that later leads to
     * bind.
     */
    @Override
    public void setup(FragmentActivity fragmentActivity) {
        playerView.initialize(fragmentActivity);
    }

    @Override
    public void bind(LivePlayer livePlayer, LivePlayer.LiveItem liveItem) {
        livePlayer.setPlayerView(playerView);
        this.liveId = liveItem.getMediaId();
        chatRoom.connectChatroom(new ChatroomRepository(), liveItem.getMediaId(), true, new TorlaNixChatView.ChatViewListener() {
            @Override
            public void onConnected2() {
                controlBar.setVisibility(VISIBLE);
            }

            @Override
            public void onNicknameUpdated(String nickname) {
                presenter.saveNickname(getContext(), nickname);
                requestInput();
            }

            @Override
            public void onScrolledAway() {
                seeMoreView.setVisibility(GONE);
            }

            @Override
            public void onNewMessage() {
                seeMoreView.setVisibility(VISIBLE);
            }

            @Override
            public void onAggregatedDataAdded2(SimpleArrayMap<String, Integer> data) {
                // Each known key animates as many icons as its count, so {"like": 3} starts three
                // like icons. Other keys are ignored. These keys match the ones sendThumbsUp
                // sends.
                if (data.containsKey("XD")) {
                    addEmojiAnimations(R.drawable.ic_emoji_xd, data.get("XD"));
                }
                if (data.containsKey("like")) {
                    addEmojiAnimations(R.drawable.ic_emoji_like, data.get("like"));
                }
                if (data.containsKey("love")) {
                    addEmojiAnimations(R.drawable.ic_emoji_heart, data.get("love"));
                }
            }
        });
    }

    @Override
    public void resetView() {
        chatRoom.disconnect();
        hideInputBar();
    }

    /**
     * A nickname counts only if it was saved for the stream now bound, as the presenter decides.
     */
    public void requestInput() {
        if (!presenter.isNicknameSet(getContext())) {
            showNicknameDialog();
        } else {
            showInputBar();
        }
    }
    /**
     * The control bar is made INVISIBLE, not GONE, so it keeps its space in the layout. The edit
     * text takes focus before the keyboard is forced open for it.
     */
    public void showInputBar() {
        hideSeeMore();
        editText.requestFocus();
        inputBar.setVisibility(VISIBLE);
        controlBar.setVisibility(INVISIBLE);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Undoes showInputBar. The keyboard is hidden through the edit text's window token, so this
     * also works when another view has focus.
     */
    public void hideInputBar() {
        editText.clearFocus();
        inputBar.setVisibility(GONE);
        controlBar.setVisibility(VISIBLE);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Does nothing until the chat room is connected. Otherwise it picks one of three reactions
     * with equal chance, animates it once here and sends its key to the chat room.
     */
    public void sendThumbsUp() {
        if (chatRoom.isConnected()) {
            Random random = new Random();
            switch (random.nextInt(3)) {
                case 0:
                    addEmojiAnimations(R.drawable.ic_emoji_xd, 1);
                    chatRoom.sendAggregatedData("XD");
                    break;
                case 1:
                    addEmojiAnimations(R.drawable.ic_emoji_heart, 1);
                    chatRoom.sendAggregatedData("love");
                    break;
                case 2:
                    addEmojiAnimations(R.drawable.ic_emoji_like, 1);
                    chatRoom.sendAggregatedData("like");
                    break;
            }
        }
    }

    /**
     * One animated icon is started for each count, so a count of zero or less shows nothing. Below
     * Lollipop an AppCompatImageView is used instead of a plain ImageView.
     */
    private void addEmojiAnimations(@DrawableRes int resId, int count) {
        for (int i = 0; i < count; ++i) {
            ImageView imageView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView = new ImageView(getContext());
            } else {
                imageView = new AppCompatImageView(getContext());
            }
            imageView.setImageResource(resId);
            heartLayout.getAnimator().start(imageView, heartLayout);
        }
    }

    /**
     * The dialog's buttons exist only once it is shown, so their handlers are set in onShow. The
     * null listeners passed to the builder are then replaced, and dismissal happens explicitly.
     * The nickname is capped at 15 characters.
     */
    private void showNicknameDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.promote_live_please_enter_nick_name);
        final EditText input = new AppCompatEditText(getContext());
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        input.setHint(R.string.promote_live_nickname);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dialogBuilder.setPositiveButton(getResources().getString(com.torlanix.R.string.ok), null);
        dialogBuilder.setNegativeButton(getResources().getString(com.torlanix.R.string.cancel), null);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        int padding = DisplayUtils.dpToPx(20.0f, this.getContext().getResources().getDisplayMetrics());
        dialog.setView(input, padding, 0, padding, 0);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // OK stays disabled until the text watcher below sees at least one character.
                positiveButton.setEnabled(false);
                input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                                // The IME options were set to IME_ACTION_DONE, so this reacts only
                                // to the Done key. It returns false, which leaves the default
                                // handling in place.
                                if (actionId == textView.getImeOptions()) {
                                    sendChatMessage(input.getText().toString());
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        }
                );
                input.addTextChangedListener(new TextWatcherAdapter() {
                            @Override
                            public void afterTextChanged(Editable charSequence) {
                                positiveButton.setEnabled(charSequence.length() != 0);
                            }
                        }
                );
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendChatMessage(input.getText().toString());
                        dialog.dismiss();
                    }
                });

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Hands the nickname to the chat room only when none is saved for the current stream. Saving
     * happens later, in the onNicknameUpdated callback set up in bind.
     */
    private void sendChatMessage(String newNickname) {
        if (!presenter.isNicknameSet(getContext())) {
            chatRoom.setNickname(newNickname);
        }
    }

    @Override
    public void setPresenter(PromoteLiveContract.Presenter presenter1) {
        this.presenter = presenter1;
    }

}
