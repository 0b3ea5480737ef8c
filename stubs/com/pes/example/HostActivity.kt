// Stands in for the Xamarin app that calls Helper: it runs the job its intent names (photo, video or camera, with the
// input and output URIs and maxMs/message) and records and logs each result that comes back.
package com.pes.example

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.pes.librarybinder.Helper

class HostActivity : Activity() {

  /** The results received, as (request code, result code, data). */
  val results = mutableListOf<Triple<Int, Int, Intent?>>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val helper = Helper(this)
    val input = intent.getParcelableExtra<Uri>("in")
    val output = intent.getParcelableExtra<Uri>("out")
    when (val job = intent.getStringExtra("job")) {
      "photo" -> helper.openPhotoEditorV1(input, output)
      "video" -> helper.openVideoEditorV1(intent.getIntExtra("maxMs", 0), intent.getStringExtra("message"), input, output)
      "camera" -> helper.StartCameraPreview()
      else -> throw IllegalArgumentException("unknown job $job")
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    results += Triple(requestCode, resultCode, data)
    Log.i("HOST", "result $requestCode $resultCode ${data?.extras}")
  }
}
