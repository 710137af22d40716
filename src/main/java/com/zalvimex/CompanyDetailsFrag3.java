/*
 * Lets the user set either a company logo or a signature image, chosen by the displayLogo
 * argument, and shows it in a single ImageView. The choose button opens a dialog offering gallery
 * picking, camera capture or, for signatures only, the CaptureSignature drawing screen. Each route
 * passes a storage permission check, plus a camera permission check for capture, and resumes
 * through onRequestPermissionsResult once granted. Results arrive through the GetContent launchers
 * or onActivityResult, files over the size limit are recompressed, and the final path goes into
 * the host CompanyDetailsNew's glLogoPath or glSignPath, which the delete button clears, so the
 * host activity must be a CompanyDetailsNew.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalvimex.helper.PermissionManager;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompanyDetailsFrag3 extends Fragment {

	ImageView imageView;

	/**
	 * Request codes keep the three result-returning activities and the four permission flows apart
	 * in onActivityResult and onRequestPermissionsResult, so every value here must stay distinct.
	 */
	private static final int REQUEST_IMAGE_CAPTURE_LOGO = 3; 

	private static final int REQUEST_IMAGE_CAPTURE_SIGNATURE = 4;

	private static final int SIGNATURE_ACTIVITY = 5;

	/**
	 * Each permission code names the action to resume after a grant: picking or taking, for the
	 * signature or the logo.
	 */
	private static final int REQUEST_PERMISSIONS_PICK_SIGN = 6;

	private static final int REQUEST_PERMISSIONS_TAKE_SIGN = 7;

	private static final int REQUEST_PERMISSIONS_PICK_LOGO = 8;

	private static final int REQUEST_PERMISSIONS_TAKE_LOGO = 9;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read without a null check, so the fragment must always be created with a
		// bundle.
		final Bundle bundle = getArguments();
		View rootView = inflater.inflate(R.layout.image_view, container, false);
		BKConstants.changeBackgroundColor(getActivity(), rootView.findViewById(R.id.bottom_bar));
		// A bundle without this key reads as false, which puts the screen in signature mode.
		final boolean displayLogo = bundle.getBoolean("displayLogo");

		LinearLayout bottemBar = rootView.findViewById(R.id.bottom_bar);
		bottemBar.setVisibility(View.VISIBLE);

		Button btnChoose = rootView.findViewById(R.id.bt_choose);
		Button btnDelete = rootView.findViewById(R.id.bt_delete);
		imageView = rootView.findViewById(R.id.imageView);
		if(displayLogo){
			btnChoose.setText(getString(R.string.choose_logo));
			btnDelete.setText(getString(R.string.delete_logo));
			btnChoose.setOnClickListener(chooseLogo);
		}
		else
		{
			btnChoose.setText(getString(R.string.choose_sign));
			btnDelete.setText(getString(R.string.delete_sign));
			btnChoose.setOnClickListener(chooseSign);
		}
		// Delete clears only the preview and the host path for the current mode; no file on disk
		// is removed.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imageView.setImageBitmap(null);
				if(displayLogo) {

					((CompanyDetailsNew) getActivity()).glLogoPath = null;
					return;
				}
				((CompanyDetailsNew) getActivity()).glSignPath = null;

			}
		});



		// A bundle holding more than the displayLogo flag describes an existing company, whose
		// stored image is loaded into the preview.
		if(bundle.size() > 1) {
			String s = bundle.getString("logo_path");
			String sign = bundle.getString("signature_path");
			String display = bundle.getString("db_name");
			if (displayLogo) {

				// The logo file in the company's own folder, found through db_name, wins over the
				// logo_path argument, which is used only when that file is missing and the
				// argument path exists.
				File mLogoFile = new File(BKConstants.getBKDirectoryPath(BKConstants.getCmpFolderName(display)), "logo");
				if (mLogoFile.exists()) {
					Bitmap logo = BKConstants.decodeFile(mLogoFile);
					imageView.setImageBitmap(logo);
				} else if (s != null) {
					if (new File(s).exists()) {
						Bitmap logo = BKConstants.decodeFile(new File(s));
						imageView.setImageBitmap(logo);
					}
				}
			}
			if (!displayLogo) {
				// Same order as for the logo: the company-folder signature file first, then the
				// signature_path argument if that file exists.
				File file = new File(BKConstants.getBKDirectoryPath(BKConstants.getCmpFolderName(display)), "signature");
				if (file.exists()) {
					Bitmap signature = BKConstants.decodeFile(file);
					imageView.setImageBitmap(signature);
				} else if (sign != null) {
					if(new File(sign).exists()) {
						Bitmap signature = BKConstants.decodeFile(new File(sign));
						imageView.setImageBitmap(signature);
					}
				}
			}
		}
		return rootView;
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("Text", "Destroyed Fragment Tab3");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentLogoPath = savedInstanceState.getString("currentLogoPath");
			mCurrentSignPath = savedInstanceState.getString("currentSignPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentLogoPath", mCurrentLogoPath);
		outState.putString("currentSignPath", mCurrentSignPath);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving the preview and the host path
		// unchanged.
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == REQUEST_IMAGE_CAPTURE_LOGO)
			{
				// mCurrentLogoPath was set by createImageFile just before the camera was launched,
				// and the camera wrote its photo into that file.
				if(mCurrentLogoPath!=null) {
					// An oversized capture is recompressed into a new file, the original is
					// deleted, and the path is switched to the compressed copy before decoding. If
					// compressing fails (null), the original capture is kept.
					if(isFileSizeMoreThan700KB(mCurrentLogoPath)) {
						String compressPath = BkCompressImage.compressImage(getActivity(), null, mCurrentLogoPath, null);
						if (compressPath != null) {
							File file =  new File(mCurrentLogoPath);
							if(file.exists()){
								file.delete();
							}
							mCurrentLogoPath = compressPath;
						}
					}
					Bitmap logo = BKConstants.decodeFile(new File(mCurrentLogoPath));
					imageView.setImageBitmap(logo);
					((CompanyDetailsNew) getActivity()).glLogoPath = mCurrentLogoPath;
					((CompanyDetailsNew) getActivity()).updateCard.setValue(true);
				}
			}

			else if (requestCode == REQUEST_IMAGE_CAPTURE_SIGNATURE)
			{
				// Mirrors the logo branch, but passes the path in the signature argument slot of
				// compressImage and does not set updateCard.
				if(mCurrentSignPath!=null) {
				if(isFileSizeMoreThan700KB(mCurrentSignPath)) {
					String compressedPath = BkCompressImage.compressImage(getActivity(), null, null, mCurrentSignPath);
					if (compressedPath != null) {
						File file =  new File(mCurrentSignPath);
						if(file.exists()){
							file.delete();
						}
						mCurrentSignPath = compressedPath;
					}
				}
				Bitmap signature = BKConstants.decodeFile(new File(mCurrentSignPath));
				imageView.setImageBitmap(signature);
				((CompanyDetailsNew) getActivity()).glSignPath = mCurrentSignPath;

				}
			}
			else if(requestCode == SIGNATURE_ACTIVITY)
			{

				// CaptureSignature reports a status and a path in its extras; any status other
				// than "done" keeps the current image.
				Bundle bundle1 = data.getExtras();

				String status = bundle1.getString("status");
				if (status.equalsIgnoreCase("done"))
				{

					String path = bundle1.getString("path");
					Toast toast = Toast.makeText(getActivity(), getString(R.string.signature_captured_success), Toast.LENGTH_SHORT);
					toast.show();
					// The success toast is shown before the path is checked, so it also appears
					// when no path came back.
					if(path != null) {
						Bitmap signature = BKConstants.decodeFile(new File(path));
						imageView.setImageBitmap(signature);
						((CompanyDetailsNew) getActivity()).glSignPath = path;
					}
				}
			}
		}
	}

	/**
	 * Paths of the pending camera files, written by createImageFile and read back in
	 * onActivityResult.
	 */
	private String mCurrentLogoPath;

	private String mCurrentSignPath;

	private View.OnClickListener chooseSign = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Item order fixes the switch below: 0 opens the drawing screen, 1 picks from the
			// gallery, 2 takes a photo.
			final CharSequence[] image = { getString(R.string.capture_signature), getString(R.string.choose_existing_photo), getString(R.string.take_photo) };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setItems(image, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						Intent i = new Intent(getActivity(), CaptureSignature.class);
						startActivityForResult(i, SIGNATURE_ACTIVITY);

						break;
					case 1:
						// Without storage permission the request is sent and the click ends here;
						// a grant resumes pickPhoto through onRequestPermissionsResult.
						if(!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity())){
							PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity(),REQUEST_PERMISSIONS_PICK_SIGN);

							return;
						}
						pickPhoto();
						break;
					case 2:
						// On a device without a camera feature this option does nothing.
						if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
							if(!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity())){
								PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity(),REQUEST_PERMISSIONS_TAKE_SIGN);
								return;
							}
							takePhoto();
						}
						break;
					default:
						break;
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	};

	private View.OnClickListener chooseLogo = new View.OnClickListener() {
		@Override
		
		public void onClick(View arg0)
		{
			// Logo mode has no drawing option, so here 0 picks from the gallery and 1 takes a
			// photo.
			final CharSequence[]items = {   getString(R.string.choose_existing_photo), getString(R.string.take_photo) };
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(items, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					switch(which)
					{

					case 0:
						
						if(!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity())){
							PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity(),REQUEST_PERMISSIONS_PICK_LOGO);

							return;
						}
						pickLogo();
						
						break;
					case 1:
						if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
							if(!PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity())){
								PermissionManager.INSTANCE.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity(),REQUEST_PERMISSIONS_TAKE_LOGO);
								return;
							}
							takeLogo();
						}
						
						break;
					default:
						break;
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			
		}
		
	};

	private File createImageFile(boolean logo) throws IOException{
		// Create an image file name
		String imageFileName = "BK_IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
		// mkdir creates only the last directory level, and its result is not checked, so failure
		// shows up as an IOException from createTempFile.
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		if(!storageDir.exists()){
			storageDir.mkdir();
		}
		// createTempFile puts random digits between prefix and suffix, giving names like
		// BK_IMG_<date>_<time>_<digits>.png, so two captures in the same second still get separate
		// files.
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".png",         /* suffix */
				storageDir      /* directory */
		);
		// The stored path is the only link between this file and the later camera result.
		if(logo)
		{
			mCurrentLogoPath = image.getAbsolutePath();
		}
		else
		{
			mCurrentSignPath = image.getAbsolutePath();
		}
		return image;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the first result is read, since every request here asks for a single permission.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			Log.i("BK permission","given");
			if(requestCode == REQUEST_PERMISSIONS_PICK_SIGN){
				pickPhoto();
				return;
			}
			else if(requestCode == REQUEST_PERMISSIONS_TAKE_SIGN){
				takePhoto();
				return;
			}
			if(requestCode == REQUEST_PERMISSIONS_PICK_LOGO){
				pickLogo();
				return;
			}
			else if(requestCode == REQUEST_PERMISSIONS_TAKE_LOGO){
				takeLogo();
			}
		}
		else{
			// Any denial, of storage or of camera, shows the same generic toast and drops the
			// action.
			Log.i("BK permission","denied");
			Toast toast = Toast.makeText(getActivity(), getString(R.string.perm_denied_generic), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Resolves a picked image to a file path; when that fails, the content is copied into a new
	 * bk_ref_sign_ file with a timestamp in its name, which is shown and stored without
	 * compression.
	 */
	private ActivityResultLauncher<String> contentSignaturePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
			uri -> {

				String path = null;
				if(uri != null ) {
					path = FileUtils.getPath(getActivity(), uri);
					// A copy failure shows the exception message and returns, leaving the previous
					// signature in place.
					if(path == null ){
						File mSignature = null;
						try {
							mSignature = FileUtils.createFileFromInputStream(getActivity(),uri,"bk_ref_sign_"+ BKConstants.getUnixEpochTimeStamp());
							Bitmap b2 = BKConstants.decodeFile(new File(mSignature.getAbsolutePath()));
							imageView.setImageBitmap(b2);
							((CompanyDetailsNew) getActivity()).glSignPath = mSignature.getAbsolutePath();
						} catch (Exception e) {
							e.printStackTrace();

							Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
							return;
						}
					}
					// After a successful copy the path is still null, so this block runs only for
					// a directly resolved local path.
					if (path != null && FileUtils.isLocal(path)) {
						if(isFileSizeMoreThan700KB(path)) {
							String compressedPath = BkCompressImage.compressImage(getActivity(), null, null, path);
							if (compressedPath != null)
								path = compressedPath;
						}
						Bitmap b1 = BKConstants.decodeFile(new File(path));
						imageView.setImageBitmap(b1);
						((CompanyDetailsNew) getActivity()).glSignPath = path;

					}

				}

			});


	public void pickPhoto() {
			contentSignaturePickerLauncher.launch("image/*");

	}

	/**
	 * With no camera permission, the request reuses REQUEST_PERMISSIONS_TAKE_SIGN, so a grant
	 * re-enters this method and it then takes the capture branch.
	 */
	public void takePhoto() {
		if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			Log.i("BK permission","requesting");
			requestPermissions(
					new String[]{Manifest.permission.CAMERA},
					REQUEST_PERMISSIONS_TAKE_SIGN);
		}
		else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					// createImageFile(false) records mCurrentSignPath; an IOException leaves
					// photoFile null, shows its message and the capture is skipped.
					photoFile = createImageFile(false);
				} catch (IOException ex) {
					// Error occurred while creating the File
					Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The authority must match a FileProvider declared for the app; the camera
					// writes the full-size photo through this URI.
					Uri photoURI = FileProvider.getUriForFile(getActivity(),
							"com.zalvimex.provider",
							photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE_SIGNATURE);
				}
			}
		}

	}

	/**
	 * On Android 11 (API 30) and later the path lookup is skipped and the picked content is always
	 * copied into a bk_ref_logo_ file; below that, copying happens only when no path resolves.
	 */
	private  ActivityResultLauncher<String> contentLogoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
			uri -> {

				String path = null;
				if(uri != null ) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
						path = FileUtils.getPath(getActivity(), uri);
					}
					if(path == null ){
						File mLogo = null;
						try {
								mLogo = FileUtils.createFileFromInputStream(getActivity(),uri,"bk_ref_logo_"+ BKConstants.getUnixEpochTimeStamp());
								Bitmap b2 = BKConstants.decodeFile(new File(mLogo.getAbsolutePath()));
								imageView.setImageBitmap(b2);
								((CompanyDetailsNew) getActivity()).glLogoPath = mLogo.getAbsolutePath();
								((CompanyDetailsNew) getActivity()).updateCard.setValue(true);
								// A successful copy returns here; a failed one falls through with
								// path null, so only the updateCard flag is set below.
								return;
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
							}
					}
					if (path != null && FileUtils.isLocal(path)) {
						if(isFileSizeMoreThan700KB(path)) {

							String compressedPath = BkCompressImage.compressImage(getActivity(), null, path, null);
							if (compressedPath != null)
								path = compressedPath;

						}
						Bitmap b1 = BKConstants.decodeFile(new File(path));
						imageView.setImageBitmap(b1);
						((CompanyDetailsNew) getActivity()).glLogoPath = path;
					}
					((CompanyDetailsNew) getActivity()).updateCard.setValue(true);

					}

			});


	public void pickLogo() {
		contentLogoPickerLauncher.launch("image/*");

	}

	/**
	 * Same flow as takePhoto, but it records mCurrentLogoPath and reports under the logo request
	 * codes.
	 */
	public void takeLogo() {


		if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			Log.i("BK permission","requesting");
			requestPermissions(
					new String[]{Manifest.permission.CAMERA},
					REQUEST_PERMISSIONS_TAKE_LOGO);
		}
		else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile(true);
				} catch (IOException ex) {
					// Error occurred while creating the File
					Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					Uri photoURI = FileProvider.getUriForFile(getActivity(),
							"com.zalvimex.provider",
							photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE_LOGO);
				}
			}
		}


	}

	/**
	 * Integer division compares whole kilobytes: 716,800 bytes gives 700 and is not compressed,
	 * while 717,824 gives 701 and is. A missing file has length 0 and gives false.
	 */
	private boolean isFileSizeMoreThan700KB(String mLogoPath) {
		if ((new File(mLogoPath).length() / 1024) > 700) {
			return true;
		}
		return false;
	}

}
