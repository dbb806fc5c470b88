package info.myapp.allemailaccess.reminder.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.databinding.ReminderItemBinding
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder

class ReminderAdapter(
    private val onDelete: (EmailReminder) -> Unit,
) : ListAdapter<EmailReminder, ReminderAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ReminderItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ReminderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reminder = getItem(position)
        holder.binding.reminderText.text = reminder.text
        holder.binding.reminderPlace.text = reminder.placeName
        holder.binding.deleteButton.setOnClickListener { onDelete(reminder) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<EmailReminder>() {
            override fun areItemsTheSame(oldItem: EmailReminder, newItem: EmailReminder) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: EmailReminder, newItem: EmailReminder) = oldItem == newItem
        }
    }
}
