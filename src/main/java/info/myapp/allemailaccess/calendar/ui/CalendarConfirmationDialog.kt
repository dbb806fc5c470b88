/*
 * Shows a cancelable, title-less confirmation dialog whose title, message and two button labels
 * come from a builder, and reports which button was pressed to an ICalendarDialogActions callback.
 * Callers chain CalendarBuilder setters and then call build with a context. The private
 * constructor copies the builder's values, and onCreate inflates the layout, fills the views and
 * wires both buttons to call the callback and then dismiss.
 */
package info.myapp.allemailaccess.calendar.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.databinding.DialogCalendarConfirmationBinding

class CalendarConfirmationDialog
    /**
     * Private, so instances are only made through CalendarBuilder.build.
     */
    private constructor(builder: CalendarBuilder, context: Context) :
    Dialog(context) {

    private var positiveBtnText: String? = ""
    private var negativeBtnText: String? = ""
    private var dialogMessageText: String? = ""
    private var dialogTitleText: String? = ""
    private val mContext: Context
    private var mViewBinding: DialogCalendarConfirmationBinding? = null
    private var mICalendarDialogActions: ICalendarDialogActions? = null

    class CalendarBuilder {
        var positiveBtnText: String? = ""
        var negativeBtnText: String? = ""
        var dialogMessageText: String? = ""
        var dialogTitleText: String? = ""
        /**
         * Must be set through setActionCallback before build, because the init block reads it and
         * reading an unset lateinit property throws there.
         */
        lateinit var mICalendarDialogActions: ICalendarDialogActions

        fun setPositiveText(value: String) = apply { positiveBtnText = value }
        fun setNegativeText(value: String) = apply { negativeBtnText = value }
        fun setMessageText(value: String) = apply { dialogMessageText = value }
        fun setTitleText(value: String) = apply { dialogTitleText = value }
        fun setActionCallback(value: ICalendarDialogActions) = apply { mICalendarDialogActions = value }
        fun build(context: Context) = CalendarConfirmationDialog(this, context)
    }

    init {
        this.positiveBtnText = builder.positiveBtnText
        this.negativeBtnText = builder.negativeBtnText
        this.dialogMessageText = builder.dialogMessageText
        this.dialogTitleText = builder.dialogTitleText
        this.mICalendarDialogActions = builder.mICalendarDialogActions
        mContext = context
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, which is the order a window feature request needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        mViewBinding = DialogCalendarConfirmationBinding.inflate(
            inflater,
            null,
            false
        )
        setContentView(mViewBinding!!.root)
        setCancelable(true)
        mViewBinding?.dialogCalendarConfirmationBtnNegative?.text = negativeBtnText
        mViewBinding?.dialogCalendarConfirmationBtnPositive?.text = positiveBtnText
        mViewBinding?.dialogCalendarConfirmationTvTitle?.text = dialogTitleText
        mViewBinding?.dialogCalendarConfirmationTvMessage?.text = dialogMessageText
        // Each button notifies the callback first and then dismisses, so the callback runs while
        // the dialog is still showing; cancelling the dialog instead calls neither callback
        // method.
        mViewBinding?.dialogCalendarConfirmationBtnNegative?.setOnClickListener {
            mICalendarDialogActions?.onNegativeActionPressed()
            dismiss()
        }
        mViewBinding?.dialogCalendarConfirmationBtnPositive?.setOnClickListener {
            mICalendarDialogActions?.onPositiveActionPressed()
            dismiss()
        }
    }
}
