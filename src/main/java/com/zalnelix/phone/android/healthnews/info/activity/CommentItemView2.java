/*
 * Fills one comment row of a list from a HashMap of string fields, working as a BaseAdView whose
 * initView caches the child views and applies night or day colours once. bindComment takes one of
 * two paths: items carrying client_status are rows held on the client, with name and avatar taken
 * from the shared InfoComment, while other items are server comments whose reply quote, name and
 * avatar come from the map. Both paths end in setReplyQuote, which shows or hides the quoted-reply
 * block, and setStatus, which switches between the time label and the resend button. getUrl,
 * getImageView and getPosition expose the avatar URL, its target view and the row index through
 * the BaseAdView overrides.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.channel.AppUtils;
import com.zalnelix.phone.android.healthnews.pubblico.common.BaseAdView;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.HashMap;

public class CommentItemView2 extends BaseAdView
{
  private ImageView avatarView;
  private View backgroundView;
  private LinearLayout replyLayout;
  private TextView replyToNameView;
  private TextView nameView;
  private Button resendButton;
  private TextView timeView;
  private TextView contentView;
  private TextView replyContentView;
  private String avatarUrl;
  private int position;
  /**
   * Shared comment screen object; the client_status branch of bindComment reads nickname, uname
   * and avatarUrl from it instead of from the item.
   */
  final InfoComment comment;
  /**
   * True when the bound item has no gender or gender "0"; isLoading returns it.
   */
  private boolean genderUnknown = true;

  public CommentItemView2(InfoComment comment, Context context, View view)
  {
    super(context, view);
    this.comment = comment;
  }

  @Override
  public void bind(Object item, int position)
  {
    // Callers pass the row's HashMap as an Object; the cast throws ClassCastException for any
    // other type.
    bindComment((HashMap)item, position);
  }

  public void bindComment(HashMap item, int position)
  {
    this.position = position;
    this.timeView.setText(AppUtils.formatTime((String)item.get("add_time")));
    this.contentView.setText((CharSequence)item.get("content"));
    if ((item.get("gender") != null) && (!"0".equals(item.get("gender"))))
      this.genderUnknown = false;
    else
      this.genderUnknown = true;
    // A non-null client_status selects the client path, which reads to_user_name, to_user_content
    // and status_msg and returns before the server-field handling below.
    String status = (String)item.get("client_status");
    if (status != null)
    {
      // Only this exact status value calls setStatus(true, ...), which hides the time label and
      // shows the resend button, and gives the button a ResendClickListener holding this item; any
      // other status is passed on as the time text.
      if ("发送失败".equals(status))
      {
        setReplyQuote((String)item.get("to_user_name"), (String)item.get("to_user_content"), false);
        // setStatus overwrites the content set above, here with status_msg.
        setStatus(true, (String)item.get("status_msg"), "发送中...");
        this.resendButton.setOnClickListener(new ResendClickListener(this, item));
      }
      else
      {
        setReplyQuote((String)item.get("to_user_name"), (String)item.get("to_user_content"), false);
        setStatus(false, (String)item.get("status_msg"), status);
      }
      if (StringUtil2.isValidName(this.comment.getNickname(), true))
        this.nameView.setText(this.comment.getNickname());
      else
        this.nameView.setText(this.comment.getUname());
      this.avatarUrl = this.comment.avatarUrl;
      return;
    }
    boolean deleted;
    // A to_delete_flag of "1" makes setReplyQuote show the deletion notice instead of the quoted
    // text.
    if ("1".equals(item.get("to_delete_flag")))
      deleted = true;
    else
      deleted = false;
    // to_nickname is used for the quoted name when it has a value, otherwise to_uname; the quoted
    // text comes from to_comment_reply either way.
    if (StringUtil2.hasValue((String)item.get("to_nickname")))
      setReplyQuote((String)item.get("to_nickname"), (String)item.get("to_comment_reply"), deleted);
    else
      setReplyQuote((String)item.get("to_uname"), (String)item.get("to_comment_reply"), deleted);
    // Passing false keeps the resend button hidden for server rows; content is written again with
    // the same value.
    setStatus(false, (String)item.get("content"), AppUtils.formatTime((String)item.get("add_time")));
    this.avatarUrl = ((String)item.get("avatar"));
    // the server's default avatar is treated as no avatar
    if ("http://image.newsapp.example/image/application/defaulthead/48px.jpg".equals(this.avatarUrl))
      this.avatarUrl = "";
    // nickname is shown when StringUtil2.isValidName accepts it; otherwise the uname field is
    // shown.
    if (StringUtil2.isValidName((String)item.get("nickname"), true))
      this.nameView.setText((CharSequence)item.get("nickname"));
    else
      this.nameView.setText((CharSequence)item.get("uname"));
  }

  @Override
  public ImageView getImageView()
  {
    return this.avatarView;
  }

  @Override
  public int getPosition()
  {
    return this.position;
  }

  @Override
  public String getUrl()
  {
    return this.avatarUrl;
  }

  @Override
  protected void initView(View view)
  {
    // Every view field used by the bind methods is null until these lookups run.
    this.avatarView = ((ImageView)view.findViewById(R.id.comment_avatar));
    this.nameView = ((TextView)view.findViewById(R.id.comment_name));
    this.timeView = ((TextView)view.findViewById(R.id.comment_time));
    this.contentView = ((TextView)view.findViewById(R.id.comment_content));
    this.resendButton = ((Button)view.findViewById(R.id.comment_resend_button));
    this.replyLayout = ((LinearLayout)view.findViewById(R.id.reply_layout));
    this.replyContentView = ((TextView)view.findViewById(R.id.comment_reply_content));
    this.replyToNameView = ((TextView)view.findViewById(R.id.comment_reply_name));
    this.backgroundView = view.findViewById(R.id.comment_layout);
    // Night mode is the preference value "1". Colours are set only here, not in bindComment, so a
    // row keeps the mode read when its views were set up.
    if ("1".equals(PrefUtil.getString(this.context, "pref_night_mode", "0")))
    {
      this.backgroundView.setBackgroundColor(Color.parseColor("#1A1A1A"));
      this.nameView.setTextColor(Color.parseColor("#747474"));
      return;
    }
    this.backgroundView.setBackgroundColor(Color.parseColor("#ffffffff"));
    this.nameView.setTextColor(Color.parseColor("#2e4558"));
  }

  @Override
  public boolean isLoading()
  {
    // Reflects the last bind, so it stays true until a bound item has a gender other than "0".
    return this.genderUnknown;
  }

  void setReplyQuote(String name, String quotedContent, boolean deleted)
  {
    // The reply block is hidden when either the name or the quoted text is null or empty, even if
    // the quote is flagged deleted.
    if ((name == null) || ("".equals(name)) || (quotedContent == null) || ("".equals(quotedContent)))
    {
      this.replyLayout.setVisibility(View.GONE);
      return;
    }
    this.replyLayout.setVisibility(View.VISIBLE);
    this.replyToNameView.setText(name);
    String text;
    if (!deleted)
    {
      this.replyContentView.setTextColor(-3881788);
      // The name starts at index 3, after the three-character prefix; for name "Ann" the colour
      // and underline spans cover [3, 6).
      String quoteText = "回复 " + name + " 的评论: " + quotedContent;
      SpannableStringBuilder quoteBuilder = new SpannableStringBuilder(quoteText);
      // highlight and underline the quoted user's name
      quoteBuilder.setSpan(new ForegroundColorSpan(-14254398), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      quoteBuilder.setSpan(new UnderlineSpan(), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.replyContentView.setText(quoteBuilder);
      return;
    }
    this.replyContentView.setTextColor(-3881788);
    // Deleted quotes keep the prefix but replace the text with a fixed notice. After the name, the
    // six separator characters are skipped, so for name "Ann" the prefix is 12 characters, the
    // notice 7, and the spans are [3, 6) for the name and [12, 19) for the notice.
    String prefix = "回复 " + name + " 的评论: ";
    text = prefix + "该评论已删除!";
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    builder.setSpan(new ForegroundColorSpan(-14254398), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new ForegroundColorSpan(-14254398), 3 + name.length() + 6, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new UnderlineSpan(), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.replyContentView.setText(builder);
  }

  void setStatus(boolean failed, String content, String time)
  {
    // failed chooses which of the time label and resend button is visible; content and time are
    // written in both cases, with time passed through AppUtils.formatTime.
    if (failed)
    {
      this.timeView.setVisibility(View.GONE);
      this.resendButton.setVisibility(View.VISIBLE);
    }
    else
    {
      this.timeView.setVisibility(View.VISIBLE);
      this.resendButton.setVisibility(View.GONE);
    }
    this.contentView.setText(content);
    this.timeView.setText(AppUtils.formatTime(time));
  }
}
