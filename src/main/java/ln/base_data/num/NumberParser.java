/*
 * Builds number parsers from configurable parts. Each part writes what it matched into a shared
 * NumberParserResult. Parts record the sign and the integer, fraction and exponent digit runs, or
 * mark the result as NaN or infinity when their token matches. The sign part has no state and is
 * one static instance used by every builder. Digit and token parts are created per builder call
 * with their separator, exponent char or token. Each parse starts from a fresh result holding the
 * original text.
 */
package ln.base_data.num;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.parse.AbstractParser;
import ln.base_data.locale.parse.AbstractParserBuilder;
import ln.base_data.locale.parse.CharSequenceToParse;
import ln.base_data.locale.parse.DigitsParserPart;
import ln.base_data.locale.parse.ParserPart;
import ln.base_data.locale.parse.TokenParserPart;
import ln.base_data.text.Text;

final class NumberParser extends AbstractParser<NumberParserResult>{
	
	
	/**
	 * The with-methods collect parts and return the builder, so calls chain; build hands the
	 * collected parts to a new parser.
	 */
	static class NumberParserBuilder extends AbstractParserBuilder<NumberParser, NumberParserResult> {
		@Override
		protected NumberParser build(Iterable<ParserPart<NumberParserResult>> parts) {
			return new NumberParser(parts);
		}
		
		
		NumberParserBuilder withOptionalSpaces(){
			addOptionalSpacesPart();
			return this;
		}
		NumberParserBuilder withSign(){
			add(signPart);
			return this;
		}
		
		NumberParserBuilder withIntegerDigits(char groupSeparator){
			add( new IntegerDigitsPart(groupSeparator) );
			return this;
		}
		NumberParserBuilder withFractionDigits(char decimalSeparator){
			add( new FractionDigitsPart(decimalSeparator) );
			return this;
		}
		NumberParserBuilder withExponentDigits(char exponentChar){
			add( new ExponentDigitsPart(exponentChar) );
			return this;
		}
		
		NumberParserBuilder withNaN(Text text){
			add( new NanPart(text) );
			return this;
		}
		NumberParserBuilder withInfinity(boolean isNegative, Text text){
			add( new InfinityPart(isNegative, text) );
			return this;
		}
		
		
	}
	
	
	
	/*
	 * reads an optional leading '+' or '-'.
	 */
	
	private static class SignPart extends ParserPart<NumberParserResult>{

		@Override
		protected void parse(CharSequenceToParse source, NumberParserResult result) throws InvalidDataException {
			// At end of input nothing is consumed and the result's sign is left as it is.
			if(source.hasNext()){
				// Any other char is pushed back with resumeLastChar, so for "12" the '1' stays for
				// the following part.
				char nextChar = source.nextChar();
				if(nextChar == '+'){
					result.ensureUnsigned();
					result.setSign(false);
				}
				else if(nextChar == '-'){
					result.ensureUnsigned();
					result.setSign(true);
				}
				else
					source.resumeLastChar();
			}
		}
		
	}
	
	
	
	/**
	 * The three digit parts differ only in the constructor arguments: a group separator for
	 * integers, a leading decimal separator for fractions, and a leading exponent char with the
	 * last flag set for exponents.
	 */
	static class IntegerDigitsPart extends DigitsParserPart<NumberParserResult>{
		IntegerDigitsPart(char groupSeparator) {
			super(true, groupSeparator, (char) 0, false);
		}

		@Override
		protected void parsed(NumberParserResult parseResult, CharSequence parsedDigits) throws InvalidDataException {
			parseResult.setIntegerPart(parsedDigits);
		}
	}
	static class FractionDigitsPart extends DigitsParserPart<NumberParserResult>{
		FractionDigitsPart(char decimalSeparator) {
			super(true, (char) 0, decimalSeparator , false);
		}
		@Override
		protected void parsed(NumberParserResult parseResult, CharSequence parsedDigits) throws InvalidDataException {
			parseResult.setFractionalPart(parsedDigits);
		}
	}
	static class ExponentDigitsPart extends DigitsParserPart<NumberParserResult>{
		ExponentDigitsPart(char exponentChar) {
			super(true, (char) 0, exponentChar , true);
		}
		@Override
		protected void parsed(NumberParserResult parseResult, CharSequence parsedDigits) throws InvalidDataException {
			parseResult.setExponentPart(parsedDigits);
		}
	}
	
	
	
	private static class NanPart extends TokenParserPart<NumberParserResult>{
		private NanPart(Text token) {
			super(token);
		}
		@Override
		protected void tokenFound(NumberParserResult parseResult) {
			// Only the number type changes; any sign already recorded is kept.
			parseResult.numberType = NumberType.NOT_A_NUMBER;
		}
	}
	
	
	
	private static class InfinityPart extends TokenParserPart<NumberParserResult>{
		private final boolean negative;
		
		private InfinityPart(boolean negative, Text token) {
			super(token);
			this.negative = negative;
		}
		@Override
		protected void tokenFound(NumberParserResult result) {
			// The token also fixes the sign, so positive and negative infinity need separate
			// parts, each added through withInfinity.
			result.numberType = NumberType.INFINITY;
			result.setSign(negative);
		}
	}
	
	
	
	/*
	 * static and thread-safe parts.
	 */
	
	private static final ParserPart<NumberParserResult> signPart = new SignPart();
	
	
	
	/*
	 * implementation
	 */
	
	private NumberParser(Iterable<ParserPart<NumberParserResult>> parts) {
		super(parts);
	}
	
	@Override
	protected NumberParserResult createParserResult(CharSequence textToParse) {
		// The result keeps the original text, which LongData's factory quotes when it reports an
		// unparsable value.
		return new NumberParserResult(textToParse);
	}
	
}
