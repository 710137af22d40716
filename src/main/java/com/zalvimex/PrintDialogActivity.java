/*
 * Hands a PDF, given by the intent's content URI, to PrintManager as a single-document job, copies
 * its bytes into the job in onWrite, and closes the activity when the framework calls onFinish.
 */
package com.zalvimex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints the PDF a report hands over (intent data: its content URI, type application/pdf; extra
 * "title": the file's path) through the Android print framework, then closes.
 */
public class PrintDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Uri pdfUri = getIntent().getData();
		String title = getIntent().getStringExtra("title");
		// The job name is the last part of the "title" path, so "/files/reports/order_12.pdf"
		// gives "order_12.pdf"; with no title it is the app name followed by " Document".
		final String jobName = title != null ? new File(title).getName() : getString(R.string.app_name) + " Document";
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
		// With no URI or no print service, nothing is printed and the screen closes after the
		// toast.
		if (pdfUri == null || printManager == null) {
			Toast.makeText(this, getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// print() returns at once and the framework calls the adapter later, so the activity stays
		// open until onFinish.
		printManager.print(jobName, new PrintDocumentAdapter() {
			@Override
			public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
								 LayoutResultCallback callback, Bundle extras) {
				if (cancellationSignal.isCanceled()) {
					callback.onLayoutCancelled();
					return;
				}
				// No page count is set, so the framework does not know the number of pages ahead
				// of the write.
				PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
				// Passing true marks the content as changed for the new attributes.
				callback.onLayoutFinished(info, true);
			}

			@Override
			public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
								WriteResultCallback callback) {
				// The whole PDF is copied into the print job.
				try (InputStream in = getContentResolver().openInputStream(pdfUri);
					 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
					byte[] buffer = new byte[8192];
					int read;
					// The copy stops when read returns 0 or -1, which is the end of the stream.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					// ALL_PAGES is reported whatever the pages argument asked for.
					callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
				} catch (Exception e) {
					// Any exception while opening or copying ends the write as failed, with the
					// exception's message; try-with-resources has already closed both streams.
					callback.onWriteFailed(e.getMessage());
				}
			}

			@Override
			public void onFinish() {
				// The activity closes on onFinish, whether the job went through or was cancelled.
				finish();
			}
		}, null);
	}
}
