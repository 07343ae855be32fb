package app.programs

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.AppPrefs
import app.ads.PopupRegistry
import app.ads.SpaceCharPicker
import app.binding.EmojiTextFragmentBinding
import app.share.EmojiPickerDialog
import app.share.MessagePopup
import app.share.ShareDialog
import app.share.ShareDialog2
import app.share.SuggestionPopup as SuggestionDialog
import app.share.MessageToast as Toaster
import com.google.gson.Gson
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.GenericView
import com.zenvedor.textrepeater.utils.CharPojo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.text.BreakIterator
import kotlin.experimental.xor

class TextGenerator(
    private val activity: FragmentActivity,
    private val binding: EmojiTextFragmentBinding,
    private val fragment: Fragment
){
    private var prefs: AppPrefs = AppPrefs.getOrCreate(activity.applicationContext)

    private var charCount = 0
    private var maxChars = 40

    private var generateJob: Job? = null
    private var toastJob: Job? = null

    private val unsupportedChars = mutableListOf<Char>()

    private var emojiChecker = SpaceCharPicker(activity.applicationContext, prefs).also { it.applySpace() }

    private var lengthLimit = 10000

    // Character assets are stored XOR-ed with the given key
    private fun loadCharData(file: String, key: String): String {
        // Assets live under chars/ and are named by the character's code, so a character with no
        // file throws FileNotFoundException; buildEmojiText catches it.
        val input = activity.assets.open("chars/${file}").use { it.readBytes() }
        val keyBytes = key.toByteArray()
        return input.xorBytes(keyBytes).toString(Charsets.UTF_8)
    }

    private fun buildEmojiText(
        emoji: String,
        text: String,
        chars2: CharArray,
        spaceRaw: String,
        isActive: () -> Boolean
    ): String? {
        unsupportedChars.clear()
        val list = mutableListOf<CharPojo?>()
        var mSpace = spaceRaw
        if (spaceRaw == "\u2205") {
            mSpace = prefs.spaces.value!!
        }
        val regex = Regex("\u2764\ufe0f|\ud83d\udc97|\ud83d\udda4|\u2763\ufe0f|\ud83d\udc93|\ud83d\udc96|\ud83d\udc9c|\ud83d\udc99|\u2764|\ud83e\udde1|\ud83d\udc9b|\ud83e\ude77|\ud83d\udc9a|\ud83e\ude75|\ud83e\udd0e|\ud83e\ude76|\ud83e\udd0d")
        var maxX = 0
        val textToDraw = regex.replace(text, "\u2661")

        for ((index, char) in textToDraw.withIndex()) {
            if(!isActive()) {
                activity.runOnUiThread { resetButtonLabel() }
                return null
            }

            if (char == ' ' || char == '\n' || char in chars2) {
                list.add(null)
                continue
            }

            try {
                // The code becomes four uppercase hex digits, e.g. 'A' (65) gives "0041". A
                // character above U+FFFF is two UTF-16 chars, each looked up on its own.
                val hexCode = String.format("%04x", char.code).uppercase()
                val develop = loadCharData(hexCode, ".${activity.packageName}.")
                val charPojo = Gson().fromJson(develop, CharPojo::class.java)
                // a[0] is treated as the glyph's largest x index, so its width is a[0] + 1. maxX
                // ends up as the widest glyph in the text.
                maxX = maxOf(charPojo.a[0] + 1, maxX)
                list.add(charPojo)
                // This is progress as a share of chars processed, e.g. index 5 of 20 gives 25%.
                val percentage = (index * 100f) / textToDraw.length
                activity.runOnUiThread { showProgress(percentage) }
            } catch (e: FileNotFoundException) {
                // Unsupported characters are gathered for the popup in applyResult and are drawn
                // as a blank block.
                unsupportedChars.add(char)
                list.add(null)
            }
        }
        // Every block is at least 8 cells wide, so narrow text still gets a uniform frame.
        val widthTo = maxOf(maxX, 8)

        var resultText = ""
        if (list.isNotEmpty()) {
            resultText = list.joinToString("") { item ->
                if (item == null) {
                    (mSpace.repeat(widthTo) + "\n").repeat(4)
                } else {
                    // The grid has a[1] + 2 rows and widthTo columns. Every cell starts as the
                    // background string, and the points in p are overwritten with the emoji.
                    val drawGrid = Array(item.a[1] + 2) { Array(widthTo) { mSpace as String } }
                    // This centres the glyph horizontally. For example, widthTo 8 and a[0] 4 give
                    // a width of 5, so the offset is (8 - 5) / 2 = 1.
                    val midPointDraw = (widthTo - (item.a[0] + 1)) / 2
                    item.p.forEach { i ->
                        drawGrid[i[1]][i[0] + midPointDraw] = emoji
                    }
                    (drawGrid.size - 1 downTo 0).joinToString("") {
                        drawGrid[it].joinToString("") + "\n"
                    }
                }
            }
            // A trailing blank line is added only when something was drawn. Empty input returns
            // "".
            val emptyLine = mSpace.repeat(widthTo)
            resultText = "$resultText$emptyLine\n"
        }
        return resultText
    }

    private fun resetButtonLabel() {
        binding.generate.setButtonText(arrayOf("Generate"))
    }

    private fun showProgress(float: Float) {
        binding.generate.setButtonText(arrayOf("${float.toInt()}%"))
    }

    private fun ByteArray.xorBytes(key: ByteArray): ByteArray {
        // The key repeats cyclically: byte i is XOR-ed with key[i % key.size].
        return ByteArray(this.size) { i ->
            this[i] xor key[i % key.size]
        }
    }

    private fun applyResult(string: String) {
        if(unsupportedChars.isNotEmpty()) {
            val message = "Input: \"${String(unsupportedChars.toCharArray())}\" is not supported! It will be replaced with empty space."
            MessagePopup().show(activity, message)
        }
        resetButtonLabel()
        binding.result.text = string
    }

    private fun launchGeneration(chars: CharArray){
        // Generation needs both non-empty input text and a non-empty emoji. Otherwise nothing
        // happens and the previous result stays.
        if(binding.insertText.text != null && binding.insertText.text.isNotEmpty() && binding.emoji.text != null && binding.emoji.text.isNotEmpty()) {
            binding.resultScrollView.smoothScrollTo(0, 0)

            // Any earlier generation job is cancelled before a new one is started.
            generateJob?.cancel()
            generateJob = null

            generateJob = CoroutineScope(Dispatchers.Default).launch {
                val text = binding.insertText.text.toString()
                val emoji = prefs.emojiDisplay.value!!
                val background = prefs.emojiBackground.value!!
                val result = buildEmojiText(emoji, text, chars, background) { isActive }

                // A null result means the build stopped early, and the shown result is left
                // unchanged.
                result ?: return@launch
                activity.runOnUiThread {
                    applyResult(result)
                }
            }
        }
    }

    fun unlockContent() {
        disableAds()
        Toaster().show(activity, "Content unlocked!")
    }

    fun setupViews() {
        val chars = charArrayOf(
            '\u0020', '\u00A0', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004',
            '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200A', '\u202F', '\u205F', '\u3000'
        )

        binding.apply {
            insertText.inputType = android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                    android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

            insertText.isSingleLine = false
            insertText.maxLines = 3

            // Posting delays the first generation until the view has been laid out.
            insertText.post {
                launchGeneration(chars)
            }

            generate.setHoldAction {
                launchGeneration(chars)
            }

            reset.setHoldAction {
                prefs.emojiDisplay.saveAndCheckChanged()
                prefs.emojiBackground.saveAndCheckChanged()
                insertText.setText(R.string.emojiTextSample)
                emoji.text = prefs.emojiDisplay.value
                background.text = prefs.emojiBackground.value
                launchGeneration(chars)
            }

            charCount.text = "  ${insertText.length()}/$maxChars  "
            val bounds = BreakIterator.getCharacterInstance()

            insertText.filters = arrayOf(InputFilter.LengthFilter(lengthLimit))
            var cutExcessiveText = false
            var finalString = ""
            insertText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}
                    // Length is counted in grapheme clusters via BreakIterator, so a multi-char
                    // emoji counts as one toward maxChars.
                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                        sequence ?: return
                        finalString = sequence.toString()
                        bounds.setText(finalString)
                        var n = 0
                        while (bounds.next() != BreakIterator.DONE) {
                            n++
                            if(n > maxChars) {
                                n = maxChars
                                cutExcessiveText = true
                                // The truncated text is only stored here. It is applied in the UI
                                // block below, because calling setText inside onTextChanged would
                                // re-enter this watcher.
                                finalString = finalString.slice(0..<bounds.previous())
                                break
                            }
                        }

                        this@TextGenerator.charCount = n
                        // At the limit, the length filter is pinned to the current char length, so
                        // further typing is rejected. This happens only once per new length, which
                        // keeps it from repeating on every event.
                        if(this@TextGenerator.charCount == maxChars && lengthLimit != finalString.length) {
                            insertText.filters = arrayOf(InputFilter.LengthFilter(finalString.length))
                            lengthLimit = finalString.length
                            toastJob?.cancel()
                            toastJob = null
                            PopupRegistry.isPopupsShowing()
                            // Any pending limit toast is cancelled first. The keyboard is hidden
                            // and the toast shown 500 ms later.
                            toastJob = CoroutineScope(Dispatchers.Default).launch {
                                delay(500)
                                activity.runOnUiThread {
                                    try {
                                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                                        imm.hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    Toaster().show(activity, "Character limit reached!")
                                }
                            }
                        }
                        // Below the limit, the filter goes back to 10000 chars so editing and
                        // typing work normally again.
                        if(this@TextGenerator.charCount < maxChars && lengthLimit != 10000){
                            insertText.filters = arrayOf(InputFilter.LengthFilter(10000))
                            lengthLimit = 10000
                        }
                        activity.runOnUiThread {
                            charCount.text = "${this@TextGenerator.charCount}/$maxChars"
                            if(cutExcessiveText){
                                // The flag is cleared before setText, because setText fires
                                // onTextChanged again and would otherwise truncate in a loop.
                                cutExcessiveText = false
                                insertText.setText(finalString)
                            }
                        }
                    }
                    override fun afterTextChanged(s: Editable?) {}
                }
            )
        }
        binding.emoji.text = prefs.emojiDisplay.value

        binding.emoji.setOnClickListener { view -> onRefreshFrontClick(chars, view) }
        binding.share.setHoldAction { ShareDialog().showShareDialog(activity, binding.result.text.toString()) }
        binding.copy.setHoldAction { ShareDialog2().show(activity, binding.result.text.toString()) }

        val defaultEmoji = prefs.emojiDisplay.value!!
        // If the stored emoji has no glyph on this device, it falls back to prefs.spaces. The
        // comparison skips writing it when it is already that value.
        if(!emojiChecker.hasGlyph(defaultEmoji) && prefs.emojiDisplay.value != prefs.spaces.value) {
            prefs.emojiDisplay.value = prefs.spaces.value
            binding.emoji.text = prefs.emojiDisplay.value
        }

        binding.background.text = prefs.emojiBackground.value
        binding.background.setOnClickListener { view -> onRefreshBackClick(chars, view) }
        binding.suggestions.setOnClickListener { view -> onSuggestClick(chars, view) }
    }

    private fun onRefreshFrontClick(chars: CharArray, view: View) {
        val emojiPickerDialog = EmojiPickerDialog()
        val frontOrBack = 2
        emojiPickerDialog.show(this.activity, this.fragment, frontOrBack) {
            binding.emoji.text = this.prefs.emojiDisplay.value
            val resultLength = binding.result.text.length
            // The text is regenerated only when a result already exists (more than 2 chars), so
            // picking an emoji before the first generation draws nothing.
            if (resultLength > 2) {
                launchGeneration(chars = chars)
            }
        }
    }

    private fun onRefreshBackClick(chars: CharArray, view: View) {
        val emojiPickerDialog = EmojiPickerDialog()
        val frontOrBack = 1
        emojiPickerDialog.show(this.activity, this.fragment, frontOrBack) {
            binding.background.text = this.prefs.emojiBackground.value
            val resultLength = binding.result.text.length
            if (resultLength > 2) {
                launchGeneration(chars = chars)
            }
        }
    }

    private fun onSuggestClick(chars: CharArray, view: View) {
        try {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SuggestionDialog().show(activity, binding.insertText, TextGenerator::class.simpleName!!) { text, position ->
            binding.insertText.setText(text)
            binding.insertText.clearFocus()

            val picker = SpaceCharPicker(activity.applicationContext, prefs)

            // The two arrays are indexed by the same position, so they must be the same length and
            // in the same order as the suggestions.
            val bToSet = activity.resources.getStringArray(R.array.emojiTextSuggestionsBack)[position]
            val eToSet = activity.resources.getStringArray(R.array.emojiTextSuggestionsEmojis)[position]

            val hasBSet = picker.hasGlyph(bToSet)
            // Picks without a glyph on this device fall back to fixed characters.
            val backgroundSet = if (hasBSet) bToSet else "\u2b1c"

            val hasESet = picker.hasGlyph(eToSet)
            val emojiToSet = if (hasESet) eToSet else "\u2728"

            prefs.emojiBackground.value = backgroundSet
            prefs.emojiDisplay.value = emojiToSet

            binding.emoji.text = prefs.emojiDisplay.value
            binding.background.text = prefs.emojiBackground.value
            launchGeneration(chars)
        }
    }

    // Runs the action when a press on the view ends and resets its pressed state when it starts
    private fun GenericView.setHoldAction(action: () -> Unit) {
        setClickListener(object : GenericView.ClickListener {
            override fun onClickEnded(completed: Boolean) {
                // The action runs whenever a press ends, whatever the value of completed.
                action()
            }

            override fun onClickStarted() {
                this@setHoldAction.setStateOn(false)
            }
        })
    }

    fun disableAds() {
        prefs.emojiListLocked.value = false
    }
}
