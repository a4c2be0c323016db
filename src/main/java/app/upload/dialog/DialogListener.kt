package app.upload.dialog

import com.baidu.homework.common.ui.dialog.DialogUtil

/** The button callbacks of the upload dialogs (SubmitDialogs): left and right button taps. */
interface DialogListener : DialogUtil.ButtonClickListener
