/*
 * Shows a new-user dialog with three controls, each of which logs a NewUserEvent and then
 * dismisses the dialog. The schedule-demo control also reads the company's name, phone and address
 * from the database named in shared preferences and opens a mail app with those details in the
 * message body.
 */
package com.zalvimex.simpleinvoiceview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.databinding.NewUserDemoDialogFragmentBinding
import com.zalvimex.helper.NewUserEvent

class NewUserDemoDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val dialogFragmentBinding = NewUserDemoDialogFragmentBinding.inflate(inflater,container,false)
        val view = dialogFragmentBinding.root

        // Tapping outside the dialog does not close it.
        dialog?.setCanceledOnTouchOutside(false)

        dialogFragmentBinding.eventScheduleDemo.setOnClickListener(View.OnClickListener {
            //Tracking schedule demo button tapped event
            NewUserEvent.track(requireActivity(), "scheduleDemoTapped",null)

            val pref = Singleton.getSharedPreferences(activity)
            // A missing preference falls back to the default, so the `!!` never fires here.
            val database = pref.getString("globalDatabaseName", "")!!
            val helper = DataHelper(database, activity)

            val companyName = helper.getCompanyDataByColumnName("c_name")
            val companyPhone = helper.getCompanyDataByColumnName("phone")
            val companyAddress1 = helper.getCompanyDataByColumnName("address1")
            val companyAddress2 = helper.getCompanyDataByColumnName("address2")

            // The helper is closed once the four columns are read, before any UI work starts.
            helper.close()

            // Both address lines are used when both are present, otherwise whichever one is set:
            // "A" and "" gives "A", while "A" and "B" gives "A B".
            var address = ""
            if (companyAddress1.isNotBlank()) address = companyAddress1
            if (companyAddress2.isNotBlank()) address = companyAddress2
            if (companyAddress1.isNotBlank() && companyAddress2.isNotBlank()) address = "$companyAddress1 $companyAddress2"

            val text = "\nName : $companyName\nLocation : $address\nPhone Number : $companyPhone"

            val receiverEmailId = arrayOf("support@company.example")

            // ACTION_SENDTO with a "mailto:" URI limits the chooser to email apps.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, receiverEmailId)
            intent.putExtra(Intent.EXTRA_SUBJECT,"I need demo")
            intent.putExtra(Intent.EXTRA_TEXT, text)

            // With no app able to handle the intent, nothing starts, but the dialog is still
            // dismissed below.
            if (intent.resolveActivity(requireActivity().packageManager) != null)
                startActivity(intent)

            dismiss()
        })

        dialogFragmentBinding.eventExploreOwn.setOnClickListener(View.OnClickListener {
            NewUserEvent.track(requireActivity(), "exploreOwnTapped",null)

            dismiss()
        })

        dialogFragmentBinding.imgDismiss.setOnClickListener(View.OnClickListener {
            NewUserEvent.track(requireActivity(), "closeButtonDemoTapped",null)
            dismiss()
        })

        return view
    }
}
