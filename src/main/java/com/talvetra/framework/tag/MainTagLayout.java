/*
 * Header card showing a user's nickname, like count and signature, inflated into itself at
 * construction. bindUser fills all three from a UserBaseBean. setSignature can override the
 * signature for a user whose wowoId is empty, and once it has, later bindUser calls leave the
 * signature alone. setSignature reads the stored user without a null check, so bindUser must have
 * stored one first. getId and setId work on a private field and never reach View's own id.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

public class MainTagLayout extends BaseTagView {

    private TextView nicknameView;

    private TextView likeCountView;

    private TextView signatureView;

    private Context context;

    private UserBaseBean user;

    private int tagId;

    @Override
    public int getId() {
        return tagId;
    }

    @Override
    public void setId(int tagId) {
        this.tagId = tagId;
    }

    public MainTagLayout(Context context) {
        this(context, null);
    }

    public MainTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set to true by the first accepted setSignature call and never cleared.
     */
    private boolean signatureSet;

    public MainTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this layout itself, so the background and
        // padding below apply to the whole card.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_header_tag, this, true);
        view.setBackgroundResource(R.drawable.shape_tag_bg);
        view.setPadding(DisplayUtils.dipToPxTruncated(15), DisplayUtils.dipToPxTruncated(12), DisplayUtils.dipToPxTruncated(15), DisplayUtils.dipToPxTruncated(12));

        nicknameView = DisplayUtils.findViewById(view, R.id.nickname);
        likeCountView = DisplayUtils.findViewById(view, R.id.lick_count);
        signatureView = DisplayUtils.findViewById(view, R.id.signature);

    }

    public void bindUser(UserBaseBean user, String likeCount) {
        // A null user is ignored, and the previous user and texts stay shown.
        if (user == null) {
            return;
        }

        this.user = user;

        likeCountView.setText(likeCount);
        // The like count is hidden for users whose isUnSignUp returns true.
        likeCountView.setVisibility(user.isUnSignUp() ? GONE : VISIBLE);

        nicknameView.setText(ValueUtils.truncateToWeight(user.getNickName(), 10));
        // Keeps a manually set signature for a user with an empty wowoId instead of overwriting it
        // from the bean.
        if (TextUtils.isEmpty(user.getWowoId()) && signatureSet) {
            return;
        }
        // An empty signature hides the view, but the text is still set.
        signatureView.setVisibility(TextUtils.isEmpty(user.getSignature()) ? GONE : VISIBLE);
        signatureView.setText(ValueUtils.truncateToWeight(user.getSignature(), 20));
    }

    public void setSignature(String signature) {
        // Only users with an empty wowoId accept an override; for the others the call does
        // nothing. The view is shown even when the new text is empty.
        if (TextUtils.isEmpty(user.getWowoId())) {
            signatureSet = true;
            signatureView.setVisibility(VISIBLE);
            signatureView.setText(ValueUtils.truncateToWeight(signature, 20));
        }
    }

    public void setLikeCount(String likeCount) {
        likeCountView.setText(likeCount);
    }
}
