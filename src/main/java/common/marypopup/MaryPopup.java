package common.marypopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-window popup laid over an activity's content: a tinted overlay holding a panel with the
 * given content view. It grows out of the "from" view when shown and shrinks back into it when
 * closed. Configure it once with the builder-style setters, then call content(..).from(..).show().
 */
public class MaryPopup {

    private final Activity activity;
    private boolean cancellable;
    private boolean center;
    private boolean inlineMove = true;
    private boolean shadow = true;
    private boolean scaleDownCloseOnDrag;
    private long openDuration = 200;
    private long closeDuration = 200;
    private int blackOverlayColor = 0x99000000;
    private int backgroundColor = 0xFFFFFFFF;
    private View content;
    private View from;

    private OverlayLayout overlay;
    private FrameLayout popupView;
    private boolean opened;

    private MaryPopup(Activity activity) {
        this.activity = activity;
    }

    public static MaryPopup with(Activity activity) {
        return new MaryPopup(activity);
    }

    /**
     * When true, a tap on the overlay outside the panel closes the popup.
     */
    public MaryPopup cancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * When true the panel is centred in the window; otherwise it is placed over the "from" view.
     */
    public MaryPopup center(boolean center) {
        this.center = center;
        return this;
    }

    /**
     * When true, a drag moves the panel sideways as well as up and down.
     */
    public MaryPopup inlineMove(boolean inlineMove) {
        this.inlineMove = inlineMove;
        return this;
    }

    /**
     * When true the panel casts a shadow (elevation).
     */
    public MaryPopup shadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    /**
     * When true, dragging the panel vertically shrinks it and a long enough drag closes it.
     */
    public MaryPopup scaleDownCloseOnDrag(boolean scaleDownCloseOnDrag) {
        this.scaleDownCloseOnDrag = scaleDownCloseOnDrag;
        return this;
    }

    public MaryPopup openDuration(long millis) {
        this.openDuration = Math.max(0, millis);
        return this;
    }

    public MaryPopup closeDuration(long millis) {
        this.closeDuration = Math.max(0, millis);
        return this;
    }

    /**
     * Colour of the overlay behind the panel.
     */
    public MaryPopup blackOverlayColor(int color) {
        this.blackOverlayColor = color;
        return this;
    }

    /**
     * Colour of the panel behind the content.
     */
    public MaryPopup backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * The view shown in the panel on the next show().
     */
    public MaryPopup content(View content) {
        this.content = content;
        return this;
    }

    /**
     * The view the panel grows out of and shrinks back into.
     */
    public MaryPopup from(View from) {
        this.from = from;
        return this;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Adds the overlay and panel to the activity's content and animates them in. Does nothing
     * without a content view; an open popup is replaced.
     */
    public void show() {
        if (content == null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        if (overlay != null) {
            removeOverlay();
        }
        ViewParent oldParent = content.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(content);
        }

        overlay = new OverlayLayout(activity);
        overlay.setBackgroundColor(blackOverlayColor);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancellable) {
                    close(true);
                }
            }
        });

        popupView = new FrameLayout(activity);
        popupView.setBackgroundColor(backgroundColor);
        popupView.setClickable(true);
        if (shadow && android.os.Build.VERSION.SDK_INT >= 21) {
            popupView.setElevation(8 * activity.getResources().getDisplayMetrics().density);
        }
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int width = contentParams != null ? contentParams.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = contentParams != null ? contentParams.height : ViewGroup.LayoutParams.MATCH_PARENT;
        popupView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(width, height);
        if (center || from == null) {
            popupParams.gravity = android.view.Gravity.CENTER;
        } else {
            int[] fromLocation = locationIn(from, root);
            popupParams.leftMargin = fromLocation[0];
            popupParams.topMargin = fromLocation[1];
        }
        overlay.addView(popupView, popupParams);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        opened = true;

        overlay.setAlpha(0f);
        final ViewGroup rootView = root;
        popupView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (popupView != null) {
                    popupView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animateIn(rootView);
                }
                return true;
            }
        });
    }

    /**
     * Removes the popup; with animated true it first shrinks back into the "from" view.
     */
    public void close(boolean animated) {
        if (!opened || overlay == null) {
            return;
        }
        opened = false;
        final OverlayLayout closing = overlay;
        if (!animated || closeDuration == 0 || popupView == null) {
            removeOverlay();
            return;
        }
        ViewGroup root = (ViewGroup) closing.getParent();
        float[] target = targetTransform(root);
        popupView.animate().cancel();
        popupView.animate()
                .scaleX(target[0]).scaleY(target[1])
                .translationX(target[2]).translationY(target[3])
                .setDuration(closeDuration)
                .setListener(null)
                .start();
        closing.animate().alpha(0f).setDuration(closeDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (overlay == closing) {
                    removeOverlay();
                } else {
                    detach(closing);
                }
            }
        }).start();
    }

    private void animateIn(ViewGroup root) {
        if (popupView == null || overlay == null) {
            return;
        }
        float[] start = targetTransform(root);
        popupView.setScaleX(start[0]);
        popupView.setScaleY(start[1]);
        popupView.setTranslationX(start[2]);
        popupView.setTranslationY(start[3]);
        popupView.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(openDuration).setListener(null).start();
        overlay.animate().alpha(1f).setDuration(openDuration).setListener(null).start();
    }

    /**
     * Scale x/y and translation x/y that make the panel cover the "from" view (no change when
     * there is none).
     */
    private float[] targetTransform(ViewGroup root) {
        float[] result = new float[]{1f, 1f, 0f, 0f};
        if (from == null || popupView == null || root == null || popupView.getWidth() == 0
                || popupView.getHeight() == 0 || from.getWidth() == 0 || from.getHeight() == 0) {
            return result;
        }
        int[] fromLocation = locationIn(from, root);
        int[] popupLocation = locationIn(popupView, root);
        // Locations include the current translation and scale; take them out to get the resting position.
        float popupLeft = popupLocation[0] - popupView.getTranslationX()
                - popupView.getPivotX() * (1f - popupView.getScaleX());
        float popupTop = popupLocation[1] - popupView.getTranslationY()
                - popupView.getPivotY() * (1f - popupView.getScaleY());
        float fromCenterX = fromLocation[0] + from.getWidth() / 2f;
        float fromCenterY = fromLocation[1] + from.getHeight() / 2f;
        float popupCenterX = popupLeft + popupView.getWidth() / 2f;
        float popupCenterY = popupTop + popupView.getHeight() / 2f;
        result[0] = (float) from.getWidth() / popupView.getWidth();
        result[1] = (float) from.getHeight() / popupView.getHeight();
        result[2] = fromCenterX - popupCenterX;
        result[3] = fromCenterY - popupCenterY;
        return result;
    }

    private static int[] locationIn(View view, View root) {
        int[] viewLocation = new int[2];
        int[] rootLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        root.getLocationInWindow(rootLocation);
        return new int[]{viewLocation[0] - rootLocation[0], viewLocation[1] - rootLocation[1]};
    }

    private void removeOverlay() {
        OverlayLayout old = overlay;
        overlay = null;
        if (popupView != null) {
            popupView.animate().cancel();
            popupView.removeAllViews();
            popupView = null;
        }
        opened = false;
        if (old != null) {
            detach(old);
        }
    }

    private static void detach(View view) {
        view.animate().cancel();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The overlay. When drag-to-close is on it takes over vertical drags from the content and
     * moves (and shrinks) the panel; a drag longer than a quarter of the panel closes the popup.
     */
    private class OverlayLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        OverlayLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!scaleDownCloseOnDrag || popupView == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging || popupView == null) {
                return super.onTouchEvent(ev);
            }
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            int height = Math.max(1, popupView.getHeight());
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float scale = Math.max(0.5f, 1f - Math.abs(dy) / height / 2f);
                    popupView.setTranslationY(dy);
                    if (inlineMove) {
                        popupView.setTranslationX(dx);
                    }
                    popupView.setScaleX(scale);
                    popupView.setScaleY(scale);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (Math.abs(dy) > height / 4f) {
                        close(true);
                    } else {
                        popupView.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f)
                                .setDuration(openDuration).setListener(null).start();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
