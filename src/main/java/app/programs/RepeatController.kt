/*
 * Turns the entered text and repeat count into one long repeated result, shown in the view and
 * then copied or shared. It limits the input and the count and builds the result off the UI
 * thread. Edits, taps and the new-line toggle all lead to replicateText, which runs a coroutine in
 * scope and stores the full text in resultTextComplete for the copy and share actions. Two flags
 * keep work from running twice: running for builds and copyRunning for copies. Reset and
 * suggestion picks cancel and replace scope, and clear both flags, because a cancelled build never
 * clears them itself.
 */
package app.programs

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.TransactionTooLargeException
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.AppPrefs
import app.ads.PopupRegistry
import app.binding.TextRepeaterBinding
import app.share.MessageToast
import app.share.SuggestionPopup
import app.share.RewardDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.GenericView
import com.zenvedor.textrepeater.server.ServerData
import java.text.BreakIterator
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RepeatController(
    private val activity: FragmentActivity,
    private val binding: TextRepeaterBinding,
    private val fragment: Fragment,
) {

    //scope
    private var scope = CoroutineScope(Dispatchers.Default)

    //prefs
    private val prefs: AppPrefs
    /**
     * True from the start of a build until its coroutine finishes or is cancelled; replicateText
     * and the new-line toggle do nothing while it is set.
     */
    private var running = false
    /**
     * Set while a clipboard write is in progress, so repeated Copy taps do not start overlapping
     * writes.
     */
    private var copyRunning = false

    /**
     * The toggle is ignored while a build runs, so the stored preference and the text being built
     * cannot disagree; otherwise it flips the preference and rebuilds with the new separator.
     */
    private fun onCheckToggled() {
        if (!running) {
            prefs.newLine.value = !prefs.newLine.value
            replicateText()
        }
    }

    @SuppressLint("SetTextI18n")
    fun unlockContent() {
        enableInput()
        MessageToast().show(activity, "Content unlocked!")
    }

    /**
     * Turns the stored lock off and makes the count field focusable again, the reverse of the
     * locked branch in setupViews.
     */
    fun enableInput() {
        prefs.textRepeaterCountLocked.value = false
        binding.repeatCount.setFocusable(true)
        binding.repeatCount.setFocusableInTouchMode(true)
    }

    fun trimLongInput() {
        // Clears the shown result once it passes 3000 characters; resultTextComplete is left as it
        // is, so Copy and Share still use the last full build.
        if (binding.result.text.length > 3000) binding.result.setText("")
    }

    fun setupViews() {
        binding.insertText.inputType =
            InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.insertText.setSingleLine(false)
        binding.insertText.maxLines = 3

        // Posted so the first build runs after the field is laid out and holds any restored text,
        // rather than during setup.
        binding.insertText.post { replicateText() }

        //[set_on_click_listener]
        binding.replicate.setClickListener(ClickHandler())

        // The counter starts from the raw length; after the first edit TextLimitWatcher replaces
        // it with a count of user-perceived characters.
        binding.charCount.text = "  ${binding.insertText.length()}/$characterLimit  "

        // Starts at maxInputLength (10000 code units); TextLimitWatcher narrows this filter once
        // the character limit is hit and widens it again below the limit.
        binding.insertText.filters = arrayOf(InputFilter.LengthFilter(maxInputLength))
        //[set_text_change_listener]
        binding.insertText.addTextChangedListener(TextLimitWatcher())

        //[repeat_count]
        binding.repeatCount.setOnClickListener {
            onUnlockClicked()
        }

        // While the count is locked the field cannot take focus, so a tap reaches the click
        // listener and opens the unlock dialog instead of the keyboard.
        if (prefs.textRepeaterCountLocked.value) { // Set current state
            binding.repeatCount.setFocusable(false)
            binding.repeatCount.setFocusableInTouchMode(false)
        } else {
            binding.repeatCount.setFocusable(true)
            binding.repeatCount.setFocusableInTouchMode(true)
        }

        // set addTextChangedListener
        binding.repeatCount.addTextChangedListener(RepeatCountWatcher())

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager


        //[set_copy]
        setClickAction(binding.copy, CopyAction(clipboard))

        //[set_share]
        setClickAction(binding.share, ShareAction())

        //[set_reset]
        setClickAction(binding.reset, ResetAction())

        //Enter option
        binding.newLine.setChecked(prefs.newLine.value)
        // Passes through onCheckToggled, which ignores the toggle while a build is running.
        binding.newLine.setOnToggleListener { onCheckToggled() }

        // set Replace callback
        binding.suggestions.setOnClickListener { v: View -> onSuggestionsClicked(v) }
    }

    /**
     * Hides the keyboard before the popup opens; the chosen suggestion comes back through
     * ReplicateCallback.onResultReady.
     */
    private fun onSuggestionsClicked(v: View) {
        hideKeyboard()
        SuggestionPopup().show(
            activity,
            binding.insertText,
            RepeatController::class.simpleName!!,
            ReplicateCallback()::onResultReady
        )
    }

    /**
     * Applies a chosen suggestion. A running build or copy is cancelled first, so stale output
     * does not overwrite the result for the new text.
     */
    private inner class ReplicateCallback {
        fun onResultReady(suggestion: String, index: Int) {
            scope.cancel()
            // A cancelled scope starts no new coroutines, so it is replaced to allow later builds
            // and copies.
            scope = CoroutineScope(Dispatchers.Default)
            running = false
            copyRunning = false

            // Only replaces the input; resultTextComplete keeps the previous build until the next
            // replicate.
            binding.insertText.setText(suggestion)

            binding.newLine.setBlockState(false)

            binding.insertText.clearFocus()
            binding.repeatCount.clearFocus()
        }
    }

    /**
     * Builds the repeated text in a coroutine and reports progress on the Replicate button. Large
     * results are shown only as a preview, while the full text is still built for Copy and Share.
     */
    @SuppressLint("SetTextI18n")
    private fun replicateText() {
        // A second call while a build runs is dropped rather than queued.
        if (running) return
        running = true

        val text = binding.insertText.text.toString()
        val countText = binding.repeatCount.text.toString()

        if (text.isBlank() || countText.isBlank()) {
            running = false
            return
        }

        binding.newLine.setBlockState(true)

        clearResultText()

        // The +1 counts the one-byte separator added after each copy. Example: "hello" gives 6
        // bytes, and 306176 / 6 = 51029, so a count of 1000 stays 1000; a 500-character ASCII text
        // gives 501 bytes and caps the count at 611.
        val textByteSize = text.toByteArray(Charsets.UTF_8).size + 1

        val count =
            min(countText.toInt(), maxTotal / textByteSize)

        // Only for space-separated output: a 20-character text repeated 500 times gives 10000,
        // which reaches maxChars and switches to the truncated preview.
        val charLimitReached =
            !prefs.newLine.value && count * text.length >= maxChars
        // Only for line-separated output: more than maxReplicas lines, e.g. a count of 201,
        // switches to the preview.
        val replicaLimitReached =
            prefs.newLine.value && count > maxReplicas

        resultTextTruncated = ""
        resultTextComplete = ""

        scope.launch {
            if (text != "" && count != 0) {
                // Larger counts update the button less often. Example: count 300 uses 10, so
                // progress is posted at copies 0, 10, 20 and so on; count 0 never reaches this
                // point.
                val progressInterval = when (count) {
                    in 0..10 -> 1
                    in 11..50 -> 2
                    in 51..100 -> 5
                    in 101..500 -> 10
                    else -> 100
                }

                var progress = 0f


                // The preview and the full text are built separately: the preview is shown, and
                // the full text goes to resultTextComplete.
                if (replicaLimitReached) {
                    var a = 0

                    // Post-increment makes this loop run exactly maxReplicas times for the
                    // preview.
                    while (a++ < maxReplicas) {
                        resultTextTruncated += text + '\n';
                    }

                    activity.runOnUiThread {
                        binding.replicate.setButtonText(arrayOf("0%"))
                    }

                    // Checks isActive on each copy so Reset or a suggestion can stop a long build;
                    // on stop the button label is restored and nothing is shown.
                    for (x in 0 until count) {
                        if (!isActive) {
                            activity.runOnUiThread {
                                binding.replicate.setButtonText(arrayOf("Replicate"))
                            }
                            return@launch
                        }
                        resultTextComplete += text + '\n';
                        if (x % progressInterval == 0) {
                            // Float division: copy 150 of 300 gives 50.0, shown as "50%". The
                            // button never shows 100% because the last value is below count.
                            progress = x * 100 / count.toFloat()
                            activity.runOnUiThread {
                                binding.replicate.setButtonText(arrayOf("${progress.toInt()}%"))
                            }
                        }
                    }

                    repeat(3) { resultTextTruncated += "    .\n" }

                    resultTextTruncated += "Displaying only $maxReplicas replicas.\nPress \"Copy\" for full text."

                } else if (charLimitReached) {
                    // Preview copies are maxChars / text.length, e.g. 500 for a 20-character text;
                    // the added spaces make the preview a bit longer than maxChars.
                    var a = 0
                    while (a++ < maxChars / text.length)
                        resultTextTruncated += text + ' '

                    activity.runOnUiThread {
                        binding.replicate.setButtonText(arrayOf("0%"))
                    }

                    for (x in 0 until count) {
                        if (!isActive) {
                            activity.runOnUiThread {
                                binding.replicate.setButtonText(arrayOf("Replicate"))
                            }
                            return@launch
                        }
                        resultTextComplete += text + ' ';
                        if (x % progressInterval == 0) {
                            progress = x * 100 / count.toFloat()
                            activity.runOnUiThread {
                                binding.replicate.setButtonText(arrayOf("${progress.toInt()}%"))
                            }
                        }
                    }

                    resultTextTruncated += "\n"
                    repeat(3) { resultTextTruncated += "    .\n" }

                    resultTextTruncated += "Displaying only $maxChars characters." + "\nPress \"Copy\" for full text."

                } else {

                    // Below both limits the text is built in one pass with no progress or
                    // cancellation checks; ensureActive below still drops the result if the build
                    // was cancelled meanwhile.
                    if (prefs.newLine.value) {
                        for (x in 0 until count) {
                            resultTextComplete += text + '\n';
                        }
                    } else {
                        for (x in 0 until count) {
                            resultTextComplete += text + ' ';
                        }
                    }
                }

                // A build cancelled by Reset or a suggestion leaves the result and flags to them.
                ensureActive()
                activity.runOnUiThread {
                    // The full text is shown only when neither limit applied; otherwise the
                    // preview with its footer is shown.
                    if (!charLimitReached && !replicaLimitReached)
                        binding.result.setText(resultTextComplete);
                    else binding.result.setText(resultTextTruncated);

                    binding.replicate.setButtonText(arrayOf("Replicate"))
                }

                binding.newLine.setBlockState(false)
                running = false
            } else {
                // Reached when the count field holds 0, so count is 0 and nothing is built; the
                // flag and toggle are released right away.
                running = false
                binding.newLine.setBlockState(false)
            }
        }

    }

    /**
     * Posted to the UI thread, so the field is cleared there before the new result is set.
     */
    private fun clearResultText() {
        activity.runOnUiThread {
            binding.result.setText("")
        }
    }

    /**
     * requireView throws if the fragment has no view; that is caught, and the keyboard stays as it
     * is.
     */
    private fun hideKeyboard() { //hide keyboard
        try {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown by the delayed job in TextLimitWatcher after the input has been cut to the limit.
     */
    private fun showLimitToast() {
        hideKeyboard()
        MessageToast().show(activity, "Character limit reached!")
    }

    @SuppressLint("SetTextI18n")
    private fun onUnlockClicked() {
        // Does nothing once unlocked; the count field is then focusable and edited normally.
        if (!prefs.textRepeaterCountLocked.value) return

        RewardDialog().showProDialog(
            activity,
            fragment,
            RepeatController::class.simpleName!!,
            UnlockAction()
        )
    }

    /**
     * Passed to the reward dialog as its callback; it applies the unlock only while the fragment
     * and activity still exist.
     */
    private inner class UnlockAction : () -> Unit {
        override fun invoke() {
            runIfAttached(UnlockApply())
        }
    }

    private inner class UnlockApply : () -> Unit {
        override fun invoke(): Unit = unlockContent()
    }

    // Runs the action on the UI thread only while the fragment's view and the activity are still alive
    private fun runIfAttached(run: () -> Unit) {
        // The view is checked again inside the posted block, because the fragment can lose its
        // view between posting and running.
        if (fragment.view != null && isAlive()) {
            try {
                activity.runOnUiThread {
                    try {
                        if (fragment.view != null) {
                            run()
                        } else {
                            Unit
                        }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun isAlive(): Boolean =
        fragment.view != null && !activity.isFinishing && !activity.isDestroyed


    /**
     * Listener for the Replicate button: a tap start hides the keyboard and clears focus, and the
     * tap end starts a build.
     */
    private inner class ClickHandler : GenericView.ClickListener {

        override fun onClickEnded(state: Boolean) {
            // Records that the user has used the screen before building.
            if (!ServerData.interactedInside) ServerData.interactedInside = true
            replicateText()
        }

        override fun onClickStarted() {
            // The button is turned off only when no ripple is playing, so a running ripple is not
            // cut short.
            if (!binding.replicate.isRippling()) binding.replicate.setStateOn(false)
            try {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
                binding.insertText.clearFocus()
                binding.repeatCount.clearFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps a plain action so the button turns off at the start of a tap and the action runs at
     * its end.
     */
    private fun setClickAction(v: GenericView, fn: () -> Unit) {
        v.setClickListener(ClickWrapper(v, fn))
    }

    private inner class RepeatCountWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            // Values above 1000 are reset to 1000, also those with more digits than an Int holds.
            if (!(s.isNullOrEmpty()) && s.toString().toBigInteger() > 1000.toBigInteger()) {
                binding.repeatCount.setText("1000")
                MessageToast().show(activity, "Replication is limited to 1000 times to avoid device freeze.")
            }

        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Limits the input to characterLimit user-perceived characters, not code units, so an emoji
     * made of several code units counts as one character.
     */
    private inner class TextLimitWatcher : TextWatcher {
        private var finalString = ""
        private val breakIterator = BreakIterator.getCharacterInstance()
        private var counter = 0
        private var cutExcessiveText = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null) return

            finalString = s.toString()

            breakIterator.setText(finalString)
            counter = 0

            // Counts grapheme boundaries. When the 501st character is found, previous() steps back
            // to the end of the 500th, so the substring keeps exactly 500 characters.
            while (breakIterator.next() != BreakIterator.DONE) {
                counter++
                if (counter > characterLimit) {
                    counter = characterLimit
                    // Cut the string to the desired length
                    finalString = finalString.substring(0, breakIterator.previous())
                    cutExcessiveText = true
                    break
                }
            }

            currentLength = counter

            // At the limit, the length filter is set to the kept text's code-unit length; for
            // example 500 two-unit emoji give a filter of 1000, so further typing is blocked.
            if (currentLength == characterLimit && maxInputLength != finalString.length) {
                binding.insertText.filters = arrayOf(InputFilter.LengthFilter(finalString.length))
                maxInputLength = finalString.length
                // Delay before displaying a toast message
                limitToastJob?.cancel()
                limitToastJob = null

                PopupRegistry.isPopupsShowing()

                limitToastJob = CoroutineScope(Dispatchers.Default).launch {
                    delay(500) // Wait for 500 milliseconds before showing the toast
                    activity.runOnUiThread {
                        showLimitToast()
                    }
                }
            }

            // Below the limit the filter goes back to 10000, allowing input again after a
            // deletion; maxInputLength makes sure the filter is replaced only when it changes.
            if (currentLength < characterLimit && maxInputLength != 10000) {
                binding.insertText.filters = arrayOf(InputFilter.LengthFilter(10000))
                maxInputLength = 10000
            }

            activity.runOnUiThread { updateCounter() }
        }

        override fun afterTextChanged(s: Editable?) {
        }

        @SuppressLint("SetTextI18n")
        private fun updateCounter() {
            binding.charCount.text = "  $currentLength/$characterLimit  "
            if (cutExcessiveText) {
                cutExcessiveText = false
                binding.insertText.setText(finalString)
            }
        }

    }

    /**
     * Copies the full build, not the preview; copies run one at a time, guarded by copyRunning.
     */
    private inner class CopyAction(private val clipboard: ClipboardManager) : () -> Unit {
        override fun invoke() {
            if (resultTextComplete == "" || copyRunning) return
            copyRunning = true

            scope.launch {
                ensureActive()
                try {
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(
                            "label",
                            resultTextComplete
                        )
                    )
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    activity.runOnUiThread {
                    Toast.makeText(
                        activity.applicationContext,
                        "Text cannot be copied! Try with the \"Share\" button.",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    }
                } catch (e: Exception) {
                    // Other failures keep half the text and try once more. The shortened text also
                    // replaces resultTextComplete, so later copies and shares use it.
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    resultTextComplete = resultTextComplete.take(resultTextComplete.length / 2)
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", resultTextComplete))
                }
                // Not reached if the retry above throws, which leaves copyRunning set until Reset
                // or a new suggestion result.
                copyRunning = false
            }
        }
    }

    private inner class ShareAction : () -> Unit {
        override fun invoke() {
            // Nothing is shared before the first complete build.
            if (resultTextComplete == "") return

            try {
                ShareCompat.IntentBuilder(activity)
                    .setType("text/plain")
                    .setChooserTitle("Share text with: ")
                    .setText(resultTextComplete)
                    .startChooser()
            } catch (failure: RuntimeException) {
                // The platform wraps the oversize error in a RuntimeException.
                val tooLargeException = failure.cause as? TransactionTooLargeException ?: throw failure
                tooLargeException.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(tooLargeException)
                Toast.makeText(
                    activity.applicationContext,
                    "Text is too large! Try with the \"Copy\" button or lower the repetition count!",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Cancels any build or copy, replaces the scope so later launches can run, and clears the
     * input, the result and the stored full text.
     */
    private inner class ResetAction : () -> Unit {
        @SuppressLint("SetTextI18n")
        override fun invoke() {
            scope.cancel()
            scope = CoroutineScope(Dispatchers.Default)
            running = false
            copyRunning = false
            resultTextComplete = ""

            binding.insertText.setText("")
            // The count returns to the default from resources instead of being cleared; a blank
            // count would stop later builds.
            binding.repeatCount.setText(R.string.defaultRepeatCount)

            binding.newLine.setBlockState(false)

            binding.result.setText("")

            binding.insertText.clearFocus()
            binding.repeatCount.clearFocus()

            hideKeyboard()
        }
    }

    /**
     * Turns the view off at the start of a tap and runs the action at the end of the tap.
     */
    private class ClickWrapper(
        private val view: GenericView,
        private val action: () -> Unit,
    ) : GenericView.ClickListener {
        override fun onClickEnded(state: Boolean) {
            action()
        }

        override fun onClickStarted() {
            view.setStateOn(false)
        }
    }

    private var limitToastJob: Job? = null

    /**
     * Limit in user-perceived characters, not in code units.
     */
    private var characterLimit = 500
    /**
     * Current length of the input filter in code units; TextLimitWatcher compares it so the filter
     * is replaced only when it changes.
     */
    private var maxInputLength = 10000
    private var currentLength = 0
    /**
     * Byte budget for one full result; replicateText caps the count at this divided by the UTF-8
     * size of one text plus its separator.
     */
    private val maxTotal = 306176
    /**
     * Threshold of repeated characters for space-separated output; at or above it only a preview
     * is shown.
     */
    private val maxChars = 10000
    private var resultTextTruncated = ""
    /**
     * Last complete build; Copy and Share use it, and Reset clears it.
     */
    private var resultTextComplete = ""
    /**
     * Number of lines shown in the preview once line-separated output has more than this many
     * copies.
     */
    private val maxReplicas = 200

    init {
        prefs = AppPrefs.getOrCreate(activity.applicationContext)
    }
}
