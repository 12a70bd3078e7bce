/*
 * Turns a chat message whose content is card JSON into a fixed-width card inside the base row's
 * content area. initView, called from the base constructor, builds a 230dp card: a padded strip
 * with a 48dp portrait and three single-line texts, then a caption. bindData parses the content
 * with one shared Gson into the card field, fills the texts and portrait, and paints the strip
 * with a two-colour gradient. The card is kept from bind to tap, so onClick opens the route of the
 * card currently shown. Content that does not parse is shown raw as the name.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBusiness;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Business card message row (type 5). The message content is the card JSON sent from H5
 * (realname, titleType, hospitalName, portrait, portrait background colours, memberDetail). The
 * card shows the portrait, name, title and hospital; a tap opens memberDetail.
 */
public class ChatItemBusinessHolder extends ChatItemHolder {

    private static final Gson GSON = new Gson();

    private LinearLayout llCard;
    private LinearLayout llPortrait;
    private ImageView ivPortrait;
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvHospital;
    /**
     * The card of the last bound message, or null when that message's content was empty or not a
     * card. onClick does nothing while it is null.
     */
    private HybridParamBusiness card;

    public ChatItemBusinessHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    protected void initView() {
        super.initView();
        llCard = new LinearLayout(getContext());
        llCard.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.parseColor("#E5E5E5"));
        llCard.setBackground(background);
        llCard.setOnClickListener(this);

        llPortrait = new LinearLayout(getContext());
        llPortrait.setOrientation(LinearLayout.HORIZONTAL);
        llPortrait.setGravity(Gravity.CENTER_VERTICAL);
        llPortrait.setPadding(dp(12), dp(12), dp(12), dp(12));

        ivPortrait = new ImageView(getContext());
        ivPortrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        llPortrait.addView(ivPortrait, new LinearLayout.LayoutParams(dp(48), dp(48)));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp(10);
        tvName = newText(16, "#333333");
        tvTitle = newText(13, "#666666");
        tvHospital = newText(13, "#666666");
        texts.addView(tvName);
        texts.addView(tvTitle);
        texts.addView(tvHospital);
        llPortrait.addView(texts, textsParams);
        llCard.addView(llPortrait, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvLabel = newText(12, "#999999");
        tvLabel.setText("个人名片");
        tvLabel.setPadding(dp(12), dp(6), dp(12), dp(6));
        llCard.addView(tvLabel);

        llChatConvent.addView(llCard, new LinearLayout.LayoutParams(dp(230), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        if (!(baseModel instanceof ChatMessageBean)) {
            return;
        }
        card = parseCard(((ChatMessageBean) baseModel).getContent());
        // Every part is reset here, not only the name, because a recycled row may still show
        // another card's title, hospital, portrait and gradient.
        if (card == null) {
            tvName.setText(((ChatMessageBean) baseModel).getContent());
            tvTitle.setText("");
            tvHospital.setText("");
            ivPortrait.setImageResource(R.drawable.ic_default_doc_avatar);
            llPortrait.setBackground(null);
            return;
        }
        tvName.setText(nonNull(card.getRealname()));
        tvTitle.setText(nonNull(card.getTitleType()));
        tvHospital.setText(nonNull(card.getHospitalName()));
        ImageLoader.getInstance().loadImage(mContext, card.getPortrait(), ivPortrait, R.drawable.ic_default_doc_avatar);
        llPortrait.setBackground(portraitBackground(card.getPortraitBgColorFrom(), card.getPortraitBgColorTo()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the resend from the failed icon still works. The card then
        // needs to be parsed, and a route that is empty after conversion opens nothing.
        if (v == llCard && card != null) {
            String route = StringUtils.changeToDRouter(card.getMemberDetail());
            if (!TextUtils.isEmpty(route)) {
                Routers.open(mContext, route);
            }
        }
    }

    private static HybridParamBusiness parseCard(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Malformed or non-object content raises JsonSyntaxException and counts as no card.
            // Valid JSON that lacks some keys still parses and leaves those fields null, which
            // nonNull turns into empty text.
            return GSON.fromJson(content, HybridParamBusiness.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Top-rounded gradient from the two card colours ("#RRGGBB" or "RRGGBB"); null when either
     * is missing or unreadable.
     */
    private GradientDrawable portraitBackground(String from, String to) {
        Integer start = parseColor(from);
        Integer end = parseColor(to);
        if (start == null || end == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{start, end});
        float r = dp(8);
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // two top corners get 8dp, matching the card's corners above the flat caption.
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return drawable;
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        // A missing # is added so both forms parse: "1E90FF" becomes "#1E90FF". Any other
        // unreadable value throws IllegalArgumentException and yields null, and then the strip has
        // no gradient.
        String value = color.trim().startsWith("#") ? color.trim() : "#" + color.trim();
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private TextView newText(int sp, String color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        // Single-line texts keep a long name or hospital from wrapping inside the fixed-width
        // card.
        textView.setSingleLine(true);
        return textView;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
