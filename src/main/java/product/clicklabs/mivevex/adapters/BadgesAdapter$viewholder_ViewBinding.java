/*
 * Binds the four view fields of a badge row holder by looking each one up by id in the row's root
 * view, and clears them again on unbind so the holder stops referring to those views.
 */
package product.clicklabs.mivevex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class BadgesAdapter$viewholder_ViewBinding implements Unbinder {
    private BadgesAdapter.viewholder target;

    public BadgesAdapter$viewholder_ViewBinding(BadgesAdapter.viewholder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type, so a layout change fails at bind time rather than later.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.profileImg, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tvBadgeName, "field 'textView'", TextView.class);
        target.border = Utils.findRequiredView(source, R.id.summary_badge, "field 'border'");
        target.badgeTick = Utils.findRequiredViewAsType(source, R.id.badgeClicked, "field 'badgeTick'", ImageView.class);
    }

    @Override
    public void unbind() {
        BadgesAdapter.viewholder target = this.target;
        // The target is nulled just below, so a second unbind call lands here and throws instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
        target.border = null;
        target.badgeTick = null;
    }
}
