/*
 * Shows a full-screen dialog with a QR code built from the "data" argument and a share button that
 * saves the code as a JPEG and sends it through the system share sheet. newInstance packs the
 * arguments, and setupViews reads them in onViewCreated, encodes the bitmap and wires the taps.
 * The share tap asks PermissionCommon for write-storage permission. When it is granted,
 * permissionGranted saves the displayed bitmap under the app's external Pictures folder, then
 * shareFile exposes it through a FileProvider URI. Denial can show a popup that opens the app
 * settings.
 */
package product.clicklabs.jugnoo.promotion.dialogs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.zxing.WriterException

import java.io.File

import kotlinx.android.synthetic.main.dialog_qr_code.*

import production.tryprides.customer.R
import product.clicklabs.mivevex.permission.PermissionCommon
import product.clicklabs.mivevex.utils.DialogPopup
import product.clicklabs.mivevex.utils.Fonts
import product.clicklabs.mivevex.utils.Log
import product.clicklabs.mivevex.utils.Utils
import product.clicklabs.jugnoo.utils.qrgenerator.QRGContents
import product.clicklabs.jugnoo.utils.qrgenerator.QRGEncoder
import product.clicklabs.jugnoo.utils.qrgenerator.QRGSaver

class QrCodeDialog: DialogFragment(),
    PermissionCommon.PermissionListener {

    /**
     * Lazy, so it is built on first use, after the fragment exists; it registers this dialog as
     * the listener that receives the permissionGranted and permissionDenied callbacks.
     */
    private val permissionCommon by lazy { PermissionCommon(this).apply { setPermissionListener(this@QrCodeDialog) } }
    private val TAG = QrCodeDialog::class.java.simpleName
    /**
     * Ties the storage request to the share flow; permissionGranted ignores results that carry any
     * other code.
     */
    private val permissionRequestCode = 2312
    /**
     * Subfolder inside the app's external Pictures directory where the shareable image is written.
     */
    private val shareFolderName = "shareable_qr"
    /**
     * Holds the path returned by QRGSaver; a null value triggers the could-not-share toast.
     */
    private var savedQrPath: String? = ""
    private var shareContent: String = ""
    /**
     * Passed to QRGSaver when saving, and defaults to the customer type when the argument is
     * missing.
     */
    private var qrShareType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_qr_code, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Applied here instead of in onCreate so that the dialog and its window already exist when
        // the animation is set.
        dialog?.window?.attributes?.windowAnimations = R.style.Animations_LoadingDialogFade
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets PermissionCommon decide whether to call permissionGranted or
        // permissionDenied.
        permissionCommon.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setupViews() {
        tvQrName.typeface = Fonts.titleFont(requireContext())
        tvShare.typeface = Fonts.buttonFont(requireContext())

        // A tap anywhere on the root layout closes the dialog.
        clRoot.setOnClickListener {
            dismiss()
        }

        tvShare.setOnClickListener {
            // Sharing starts only when the image view holds a BitmapDrawable, which setImageBitmap
            // provides after encoding succeeds.
            if(ivQrCode.drawable is BitmapDrawable)
            permissionCommon.checkPermissionsWithMode(permissionRequestCode, 2,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        arguments?.let {
            val data = it.getString("data", "")
            val name = it.getString("name", "")
            qrShareType = it.getString("qr_share_type", QRShareType.REFER_CUSTOMER.type)
            // When the share_content key is absent, the displayed name is used as the share text
            // instead.
            shareContent = it.getString("share_content") ?: name

            // With no data there is nothing to encode, so the dialog closes right away.
            if (!TextUtils.isEmpty(data)) {
                tvQrName.text = name
                // The code is requested at 200 dp, converted by Utils.dpToPx, and drawn in the
                // theme colour on white.
                val qrgEncoder = QRGEncoder(data, null, "TEXT_TYPE", Utils.dpToPx(requireContext(), 200F))
                qrgEncoder.setForegroundColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
                qrgEncoder.setBackgroundColor(Color.WHITE)
                try {
                    val bitmap = qrgEncoder.encodeAsBitmap()
                    ivQrCode.setImageBitmap(bitmap)
                } catch (e: WriterException) {
                    e.printStackTrace()
                    Log.d(TAG, e.toString())
                }
            } else {
                dismiss()
            }
        }
    }

    private fun shareFile(content: String, file: File) {

        // The authority is the package name plus ".fileprovider"; if no FileProvider with that
        // authority covers the file, getUriForFile throws IllegalArgumentException.
        var photoURI = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)


        val shareFileIntent = Intent(Intent.ACTION_SEND)
        shareFileIntent.type = "image/jpeg"
        shareFileIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
        shareFileIntent.putExtra(Intent.EXTRA_TEXT, content)
        shareFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Every activity that can handle the send intent gets read access to the URI, so whichever
        // target is picked in the chooser can open the image.
        val resInfoList = requireContext().packageManager
            .queryIntentActivities(shareFileIntent, PackageManager.MATCH_ALL)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireContext().grantUriPermission(
                packageName, photoURI,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        startActivity(Intent.createChooser(shareFileIntent, "Share QR Code"))
    }

    override fun onStart() {
        super.onStart()

        // Makes the dialog fill the screen over a transparent background, so the layout's own root
        // view sets what shows behind the QR code.
        dialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
            window?.setBackgroundDrawableResource(R.color.transparent)
        }

    }

    companion object {
        /**
         * Packs the four values under the keys that setupViews reads back from arguments.
         */
        fun newInstance(
            data: String,
            name: String,
            qrShareType: String,
            shareContent: String
        ) =
            QrCodeDialog().apply {
                arguments = bundleOf(
                    "data" to data,
                    "name" to name,
                    "qr_share_type" to qrShareType,
                    "share_content" to shareContent
                )
            }
    }

    override fun permissionGranted(requestCode: Int) {
        // Goes on only for this dialog's request code, and only if the permission is really held
        // at this moment.
        if(requestCode  == permissionRequestCode && PermissionCommon.hasPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, requireContext())){
            val drawable = ivQrCode.drawable
            if(drawable is BitmapDrawable){
                val bmp = drawable.bitmap
                // getExternalFilesDir returns null when shared storage is unavailable, which leads
                // to the storage-not-present toast.
                val file =
                requireContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES)
                if (file != null) {
                    val shareableQrImagePath: String =
                        "${file.absolutePath}${File.separator}${shareFolderName}${File.separator}"
                    // Saves the bitmap as a JPEG inside the shareable_qr folder, passing
                    // qrShareType to QRGSaver along with the folder path.
                    savedQrPath = QRGSaver().save(shareableQrImagePath, qrShareType,
                        bmp, QRGContents.ImageType.JPEG)
                    // Only a non-empty path is turned into a File and shared.
                    if (!savedQrPath.isNullOrEmpty()) {
                        val myFile = File(savedQrPath!!)
                        shareFile(shareContent, myFile)
                    }
                    if (savedQrPath == null) {
                        Utils.showToast(
                            requireContext(),
                            getString(R.string.could_not_share_qr_code)
                        )
                    }
                } else {
                    Utils.showToast(
                        requireContext(),
                        getString(R.string.external_storage_not_present)
                    )
                }
            }
        }
    }

    override fun permissionDenied(requestCode: Int, showDialog: Boolean): Boolean {
        if(showDialog)
            // Only when PermissionCommon passes showDialog does a popup appear, with a click
            // action that opens the app's settings page.
            DialogPopup.showDialogWithListener(requireActivity(),
            getString(R.string.please_grant_storage_permission_for_sharing_qr_code),
                View.OnClickListener { PermissionCommon.openAppSettings(requireActivity()) })
        return false
    }

    /**
     * Nothing is done here, so an intercepted rationale request leads to no action from this
     * dialog.
     */
    override fun onRationalRequestIntercepted(requestCode: Int) {

    }
    /**
     * Each type string is what callers pass as qr_share_type, and it is handed on to QRGSaver when
     * the image is saved.
     */
    enum class QRShareType(val type: String) {
        REFER_CUSTOMER("customer"),
        REFER_DRIVER("driver"),
        REFER_MERCHANT("merchant")
    }
}
