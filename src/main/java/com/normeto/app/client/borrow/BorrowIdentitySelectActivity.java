/*
 * Full-screen picker with three buttons. Each click returns RESULT_OK with the chosen identity's
 * ordinal under the "identity" extra and closes the activity; BorrowFragment maps that ordinal
 * back to a pager page.
 */
package com.normeto.app.client.borrow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;

public class BorrowIdentitySelectActivity extends Activity  implements View.OnClickListener{
    private String TAG = "BorrowIdentitySelectActivity";

    private String title, valueable, borrow_nid;

    @InjectView(R.id.identity_business)
    Button mBusinessButton;
    @InjectView(R.id.identity_community)
    Button mCommunityButton;
    @InjectView(R.id.identity_student)
    Button mStudentBtn;

    /**
     * Only ordinals cross the Intent, and BorrowFragment decodes them with values()[index].
     * Reordering these constants therefore changes which page each button opens.
     */
    public enum IDENTITY {
        STUDENT, BUSINESS, COMMUNITY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_identity_select);
        // Binds the button fields before initEvents uses them.
        ButterKnife.inject(this);
        initEvents();

    }

    public void initEvents() {
        mStudentBtn.setOnClickListener(this);
        mBusinessButton.setOnClickListener(this);
        mCommunityButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        int id = view.getId();
        switch (id) {
            case R.id.identity_student:
                i.putExtra("identity", IDENTITY.STUDENT.ordinal());
                break;
            case R.id.identity_business:
                i.putExtra("identity", IDENTITY.BUSINESS.ordinal());
                break;
            case R.id.identity_community:
                i.putExtra("identity", IDENTITY.COMMUNITY.ordinal());
                break;
        }
        // The result is set even for an id outside the switch. The caller then reads the default
        // 0, which is STUDENT.
        setResult(RESULT_OK, i);
        finish();
    }
}
