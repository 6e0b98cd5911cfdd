/*
 * Shows the photos saved in the app-private imageDir directory as a two-column grid of Snapshot
 * items. onAttach resolves the directory. onCreateView then builds the views and adapter, records
 * the file count and starts LoadCapturesTask. That task decodes small previews off the main
 * thread, and in onPostExecute it swaps the result list into both the fragment and the adapter
 * before updateEmptyState chooses which views show. onResume recounts the files and starts another
 * load only when the count differs from the one taken in onCreateView. After a load, captures and
 * the adapter's items are one list, so deleteCapture changes what the adapter holds.
 */
package app.breakin.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.BreakInAdapter
import app.lock.callback.Searchable
import app.lock.callback.UpdateListener
import app.lock.model.Snapshot
import com.garvedex.secure.apps.MainActivity
import com.garvedex.secure.apps.R
import androidx.fragment.app.DialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

class BreakInFragment : BaseFragment(), Searchable, UpdateListener {
    /**
     * Null until onCreateView stores the file count. onResume compares against it, and nothing in
     * this class assigns it afterwards.
     */
    private var lastCount: Int? = null
    private lateinit var capturesList: RecyclerView
    private lateinit var deleteButton: ImageView
    private lateinit var selectAllButton: ImageView
    private lateinit var emptyText: TextView
    lateinit var adapter: BreakInAdapter
    /**
     * Cleared in onPause, so selected positions never carry over once the screen leaves the
     * foreground.
     */
    var selectedPositions = mutableListOf<Int>()
    /**
     * Each finished load replaces this list with the task's result list instead of filling it in
     * place.
     */
    var captures = mutableListOf<Snapshot>()
    private var imageDir: File? = null
    private var tag = "FragmentBreakin"

    companion object {
        fun newInstance(): BreakInFragment {
            return BreakInFragment()
        }

        /**
         * Nested, not inner, so it reaches the fragment only through listener. onPostExecute casts
         * listener to BreakInFragment, so any other UpdateListener throws ClassCastException
         * there.
         */
        class LoadCapturesTask(val listener: UpdateListener, val tag: String, val folder: File?) : AsyncTask<Unit, Unit, Unit>() {
            val results = mutableListOf<Snapshot>()
            override fun doInBackground(vararg params: Unit?) {
                results.clear()
                val files = folder!!.listFiles()
                if (files != null) {
                    // FileNameComparator orders the files by name, e.g. a.jpg before b.jpg.
                    // Without this sort, listFiles gives no guaranteed order.
                    if (files.size > 1) {
                        Arrays.sort(files, FileNameComparator())
                    }

                    // Each file yields one Snapshot whose date and time strings both come from its
                    // last-modified timestamp, formatted in the device's default time zone.
                    files.forEachIndexed { index, file ->
                        val date = SimpleDateFormat("dd-MM-yyyy").format(Date(file.lastModified()))
                        val time = SimpleDateFormat("HH:mm:ss").format(Date(file.lastModified()))

                        // Decode a downscaled preview to keep memory usage low
                        val options = BitmapFactory.Options()
                        // A sample size of 8 keeps every eighth pixel in each direction, so a
                        // 4000x3000 photo decodes to about 500x375, roughly 1/64 of the memory.
                        options.inSampleSize = 8
                        val myBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                        val capture = Snapshot(myBitmap, file.name, false, date, time)
                        // Snapshot has no equals(), so this compares references and keeps every file.
                        if (!results.contains(capture)) {
                            results.add(capture)
                        }
                    }

                }
            }

            /**
             * Runs on the main thread, so it may touch views. The views and adapter it uses are
             * the lateinit fields set in onCreateView.
             */
            override fun onPostExecute(result: Unit?) {
                super.onPostExecute(result)
                val currentFragment = listener as BreakInFragment
                currentFragment.apply {
                    // captures and adapter.items become the same list, so later edits through
                    // either one are seen by both.
                    captures = results
                    adapter.apply {
                        items = currentFragment.captures
                        notifyDataSetChanged()
                    }
                    updateEmptyState()
                }
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_breakin, container, false)
        capturesList = rootView.findViewById(R.id.rv_break_in)
        emptyText = rootView.findViewById(R.id.tv_loading)
        deleteButton = rootView.findViewById(R.id.img_delete)
        selectAllButton = rootView.findViewById(R.id.img_selectall)
        // On a first creation captures is still empty. The grid fills when the task finishes.
        adapter = BreakInAdapter(requireContext(), this, captures)
        capturesList.layoutManager = GridLayoutManager(context, 2)
        capturesList.adapter = adapter

        // Baseline for onResume, which reloads only when the count differs.
        lastCount = countSavedImages()
        deleteButton.setOnClickListener(DeleteClickListener(this))
        selectAllButton.setOnClickListener(SelectAllClickListener(this))
        // imageDir is set in onAttach(context). If it is still null, the task throws.
        LoadCapturesTask(this, tag, imageDir).execute()
        "Count after task : ${adapter.itemCount}"

        return rootView
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }


    override fun onPause() {
        super.onPause()
        // Dismisses the detail dialog only when it is added, so pausing closes any open preview.
        if (detailDialog != null) {
            if (detailDialog!!.isAdded) {
                detailDialog!!.dismiss()
            }
        }
        selectedPositions.clear()
    }

    override fun onResume() {
        super.onResume()
        val newCount = countSavedImages()
        "New number : $newCount"
        "old number : $lastCount"
        // Reload only when the number of saved captures has changed
        if(lastCount ==null || lastCount != newCount) {
           LoadCapturesTask(this, tag, imageDir).execute()
        }
    }

    override fun handleBackPress(): Boolean {
        // Back finishes MainActivity outright and reports the press as handled. The cast throws if
        // the host is another activity.
        val activity = activity as MainActivity
        activity.finish()

        return true
    }

    /**
     * Not assigned in this class. onPause dismisses it when it is added.
     */
    var detailDialog : DialogFragment? = null

    /**
     * Reads the directory through the context on each call instead of using imageDir. getDir
     * creates the directory when it is missing, so an empty directory counts as 0.
     */
    private fun countSavedImages() = requireContext().getDir("imageDir", Context.MODE_PRIVATE).listFiles().size

    /**
     * With no captures, the grid and the empty text swap visibility and both buttons are hidden.
     * The delete button also stays disabled until captures exist again.
     */
    fun updateEmptyState() {
        if (captures.size == 0) {
            emptyText.visibility = View.VISIBLE
            capturesList.visibility = View.GONE
            deleteButton.visibility = View.INVISIBLE
            selectAllButton.visibility = View.INVISIBLE
            deleteButton.isEnabled = false
        } else {
            deleteButton.isEnabled = true
            deleteButton.visibility = View.VISIBLE
            selectAllButton.visibility = View.VISIBLE
            capturesList.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
        }
    }

    /**
     * name and position must describe the same capture: the file is deleted by name and the list
     * entry by index. An index outside captures throws.
     */
    fun deleteCapture(name: String, position: Int) {
        File(imageDir, name).delete()
        captures.remove(captures[position])
    }

    /**
     * Runs before onCreateView, so imageDir is set by the time the first load starts.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        imageDir = context.getDir("imageDir", Context.MODE_PRIVATE)
    }
}
