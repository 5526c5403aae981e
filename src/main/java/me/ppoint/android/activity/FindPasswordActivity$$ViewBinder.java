/*
 * Generated ButterKnife binder for the first forgot-password screen. bind looks up the username
 * and code inputs, the random code image and the next button in the given source and assigns them
 * to the activity's fields. unbind nulls them so the activity stops holding the views.
 */
package me.ppoint.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.ppoint.android.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails, naming the field, if the layout lacks that id, and
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.findpassword_usernameInput_ed, "field 'findpasswordUsernameInputEd'");
    target.findpasswordUsernameInputEd = finder.castView(view, R.id.findpassword_usernameInput_ed, "field 'findpasswordUsernameInputEd'");
    view = finder.findRequiredView(source, R.id.findpassword_codeInput_ed, "field 'findpasswordCodeInputEd'");
    target.findpasswordCodeInputEd = finder.castView(view, R.id.findpassword_codeInput_ed, "field 'findpasswordCodeInputEd'");
    view = finder.findRequiredView(source, R.id.findpassword_randomCode_iv, "field 'findpasswordRandomCodeIv'");
    target.findpasswordRandomCodeIv = finder.castView(view, R.id.findpassword_randomCode_iv, "field 'findpasswordRandomCodeIv'");
    view = finder.findRequiredView(source, R.id.findpassword_next_btn, "field 'findpasswordNextBtn'");
    target.findpasswordNextBtn = finder.castView(view, R.id.findpassword_next_btn, "field 'findpasswordNextBtn'");
  }

  @Override public void unbind(T target) {
    target.findpasswordUsernameInputEd = null;
    target.findpasswordCodeInputEd = null;
    target.findpasswordRandomCodeIv = null;
    target.findpasswordNextBtn = null;
  }
}
