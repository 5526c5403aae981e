/*
 * Ties each view-typed field of ProjectDetailsActivity to a view in the layout the activity has
 * already inflated, and later clears those fields again. bind repeats one pattern per field: the
 * finder locates the view by resource id in the source, then casts it to the field's declared
 * type. Each call passes a description naming the field, so a failure says which field broke.
 * unbind sets the same twelve fields back to null. Any new bound field needs a line in both
 * methods.
 */
package me.ppoint.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.ppoint.android.R;

/**
 * The bound T extends ProjectDetailsActivity lets the binder assign the activity's package-visible
 * fields directly, so those fields cannot be made private.
 */
public class ProjectDetailsActivity$$ViewBinder<T extends ProjectDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run after the content view is set, because every lookup is required: if any id is
     * absent from the source, findRequiredView fails rather than leaving the field null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is consumed by the castView call right
        // after it.
        View view;
        view = finder.findRequiredView(source, R.id.project_detail_edit_Supervisor_layout, "field 'projectDetailEditSupervisorLayout'");
        target.projectDetailEditSupervisorLayout = finder.castView(view, R.id.project_detail_edit_Supervisor_layout, "field 'projectDetailEditSupervisorLayout'");
        view = finder.findRequiredView(source, R.id.project_detail_addPinPoint, "field 'projectDetailAddPinPoint'");
        target.projectDetailAddPinPoint = finder.castView(view, R.id.project_detail_addPinPoint, "field 'projectDetailAddPinPoint'");
        view = finder.findRequiredView(source, R.id.project_details_pinpoints_ls, "field 'projectDetailsPinpointsLs'");
        target.projectDetailsPinpointsLs = finder.castView(view, R.id.project_details_pinpoints_ls, "field 'projectDetailsPinpointsLs'");
        // The description names the field projectDetailsPeopelsGv while the id is
        // project_details_members_gv, so error text points at the field, not the id.
        view = finder.findRequiredView(source, R.id.project_details_members_gv, "field 'projectDetailsPeopelsGv'");
        target.projectDetailsPeopelsGv = finder.castView(view, R.id.project_details_members_gv, "field 'projectDetailsPeopelsGv'");
        view = finder.findRequiredView(source, R.id.project_detail_scrollview, "field 'projectDetailScrollview'");
        target.projectDetailScrollview = finder.castView(view, R.id.project_detail_scrollview, "field 'projectDetailScrollview'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.project_detail_companyName, "field 'projectDetailCompanyName'");
        target.projectDetailCompanyName = finder.castView(view, R.id.project_detail_companyName, "field 'projectDetailCompanyName'");
        view = finder.findRequiredView(source, R.id.project_detail_supervisorName, "field 'projectDetailSupervisorName'");
        target.projectDetailSupervisorName = finder.castView(view, R.id.project_detail_supervisorName, "field 'projectDetailSupervisorName'");
        view = finder.findRequiredView(source, R.id.project_detail_supervisorEmail, "field 'projectDetailSupervisorEmail'");
        target.projectDetailSupervisorEmail = finder.castView(view, R.id.project_detail_supervisorEmail, "field 'projectDetailSupervisorEmail'");
        view = finder.findRequiredView(source, R.id.project_detail_pinpointNum, "field 'projectDetailPinpointNum'");
        target.projectDetailPinpointNum = finder.castView(view, R.id.project_detail_pinpointNum, "field 'projectDetailPinpointNum'");
        view = finder.findRequiredView(source, R.id.project_detail_membersNum, "field 'projectDetailMembersNum'");
        target.projectDetailMembersNum = finder.castView(view, R.id.project_detail_membersNum, "field 'projectDetailMembersNum'");
        view = finder.findRequiredView(source, R.id.project_detail_projectInfo_layout, "field 'projectDetailProjectInfoLayout'");
        target.projectDetailProjectInfoLayout = finder.castView(view, R.id.project_detail_projectInfo_layout, "field 'projectDetailProjectInfoLayout'");
    }

    /**
     * Reverses bind field by field. Afterwards the activity's view fields are null, so later code
     * must null-check them, as onStart and the request callbacks do for loadingView.
     */
    @Override
    public void unbind(T target) {
        target.projectDetailEditSupervisorLayout = null;
        target.projectDetailAddPinPoint = null;
        target.projectDetailsPinpointsLs = null;
        target.projectDetailsPeopelsGv = null;
        target.projectDetailScrollview = null;
        target.loadingView = null;
        target.projectDetailCompanyName = null;
        target.projectDetailSupervisorName = null;
        target.projectDetailSupervisorEmail = null;
        target.projectDetailPinpointNum = null;
        target.projectDetailMembersNum = null;
        target.projectDetailProjectInfoLayout = null;
    }
}
