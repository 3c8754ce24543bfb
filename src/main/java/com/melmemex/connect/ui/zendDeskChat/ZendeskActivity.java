/*
 * Opens a support chat screen backed by the Zopim chat SDK. On a fresh start onCreate picks one
 * fragment: the chat log when a chat is still going, otherwise a new chat fragment. As the SDK's
 * ChatListener, onChatEnded leaves the screen unless the user has already backed out, which
 * backPressed records.
 */
package com.melmemex.connect.ui.zendDeskChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zopim.android.sdk.R;
import com.zopim.android.sdk.api.Chat;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;
import com.zopim.android.sdk.prechat.ChatListener;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.prechat.ZopimChatFragment;
import com.zopim.android.sdk.widget.ChatWidgetService;

import app.shared.core.ColorIds;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import resource.ids.LayoutIds;
import resource.ids.ResourceIds;

public final class ZendeskActivity extends AppCompatActivity implements ChatListener {

  /**
   * Set after a back press so onChatEnded does not trigger a second one.
   */
  public boolean backPressed;

  @Override public void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  public final void showChatLog() {
    FragmentManager supportFragmentManager = this.getSupportFragmentManager();
    // The class-name tag check keeps repeated calls from stacking a second chat log fragment.
    if (supportFragmentManager.findFragmentByTag(ZopimChatLogFragment.class.getName()) == null) {
      ZopimChatLogFragment zopimChatLogFragment = new ZopimChatLogFragment();
      FragmentTransaction transaction = supportFragmentManager.beginTransaction();
      transaction.add(R.id.chat_fragment_container, zopimChatLogFragment, ZopimChatLogFragment.class.getName());
      transaction.commit();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_zendesk);
    Window window = getWindow();
    int color = ContextCompat.getColor(this, ColorIds.black);
    window.setStatusBarColor(color);
    setSupportActionBar((Toolbar) this.findViewById(ResourceIds.toolbar));
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("Chat to Acme");
    }

    // On recreation the fragment manager restores the earlier fragment, so choosing again would
    // add a duplicate.
    if (savedInstanceState != null) return;

    // stopService returns true only if the ChatWidgetService was running, in which case it is
    // stopped and the log is shown in its place; a resume-chat intent also goes straight to the
    // log.
    if (stopService(new Intent(this, ChatWidgetService.class))) {
      this.showChatLog();
    } else if (this.getIntent() != null && "zopim.action.RESUME_CHAT".equals(this.getIntent().getAction())) {
      this.showChatLog();
    } else {
      // Otherwise the saved session is resumed, and only an ended chat starts over with a new chat
      // fragment that has e-mail transcripts turned off.
      ChatApi chatApi = ZopimChat.resume(this);
      if (!chatApi.hasEnded()) {
        this.showChatLog();
      } else {
        ZopimChat.SessionConfig sessionConfig = new ZopimChat.SessionConfig().emailTranscript(EmailTranscript.DISABLED);
        ZopimChatFragment fragment = ZopimChatFragment.newInstance(sessionConfig);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Replace rather than add clears anything already in the container.
        transaction.replace(ResourceIds.chat_fragment_container, fragment, ZopimChatFragment.class.getName());
        transaction.commit();
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    backPressed = true;
  }

  @Override public void onChatEnded() {
    if (!backPressed) {
      onBackPressed();
    }
  }

  @Override public void onChatInitialized() {}

  @Override public void onChatLoaded(Chat chat) {}
}
