/*
 * Abstract Rx transformer that maps each text-change event to the regex match touching the edited
 * span, or to null when none does. Subclasses supply the pattern and which capture group to use.
 */
package uk.co.valroro.atmention

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent
import rx.Observable
import uk.co.valroro.extensions.overlaps
import uk.co.valroro.logging.DebugLog

abstract class BaseTransformer(val delim:Char,val allowedChars:String): Observable.Transformer<TextViewTextChangeEvent,AtMentionSearch?> {
	companion object {
		/**
		 * Character class for printable ASCII from space to tilde.
		 */
		val ANY_ASCII_CHAR = "[ -~]"
		val BASIC_CHARS = "\\w"
	}

	override fun call(source: Observable<TextViewTextChangeEvent>): Observable<AtMentionSearch?> = source
			.flatMap {
				DebugLog.logError(it)
				// when text was removed, start looking one character earlier
				val start = if(it.before() > it.count()) it.start() - 1 else it.start()
				// Typing one character at 5 (before 0, count 1) gives 5..6; deleting two at 5
				// (before 2, count 0) gives 4..7.
				val range = start..it.start() + Math.max(it.before(),it.count())
				val item = findMention(it.text(),delim,range)
				DebugLog.logError(item)
				// Null is emitted too, so downstream sees "no match" as a value.
				Observable.just(item)
			}

	abstract fun getRegex():String

	abstract fun getGroupPosition():Int

	fun findMention(s:CharSequence, delim:Char, changedRange:IntRange): AtMentionSearch? {
		DebugLog.logTriple("/$s/",delim,changedRange)
		val regex = getRegex().toRegex()
		for(matchResult in regex.findAll(s)) {
			val match = matchResult.groups.let{
				val i = getGroupPosition()
				// A group index beyond this match's groups yields null, and the match is skipped.
				if(it.size > i) matchResult.groups[i]
				else null
			}

			// Only the first match in text order whose group overlaps the range is returned.
			if((match?.range != null) && match.range.overlaps(changedRange)) {
				DebugLog.logTag("!! FOUND MATCH !!")
				val value = match.value
				return AtMentionSearch(value, match.range.first,value.contains(' '))
			}
		}
		DebugLog.logTag("NO MATCH")
		return null
	}
}
