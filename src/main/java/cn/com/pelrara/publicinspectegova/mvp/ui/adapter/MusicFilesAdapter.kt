package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import cn.com.pelrara.publicinspectlinyi.R
import java.io.File

/**
 * 声音文件列表，可多选
 */
class MusicFilesAdapter(private val context: Context, private var files: List<File>) : BaseAdapter() {
    private val selectedFiles = linkedSetOf<File>()

    fun getSelectedFiles(): List<File> = selectedFiles.toList()

    fun updateFiles(files: List<File>) {
        this.files = files
        selectedFiles.retainAll(files)
        notifyDataSetChanged()
    }

    override fun getCount() = files.size

    override fun getItem(position: Int) = files[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_music_file, parent, false)
        val file = files[position]
        view.findViewById<CheckBox>(R.id.checkbox).apply {
            setOnCheckedChangeListener(null)
            text = file.name
            isChecked = file in selectedFiles
            setOnCheckedChangeListener { _, checked -> if (checked) selectedFiles.add(file) else selectedFiles.remove(file) }
        }
        return view
    }
}
