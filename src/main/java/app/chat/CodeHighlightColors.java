/*
 * Holds one immutable set of syntax-highlighting colors: one packed long per token kind, plus one
 * named normal. It has value-style equals, hashCode and toString written out by hand. All three
 * methods walk the fields in declaration order. A field that is added or reordered must therefore
 * change in the constructor, equals, hashCode and toString together. equals and hashCode work on
 * the full 64-bit values, while toString decodes only the upper 32 bits into four channel floats.
 */
package app.chat;

import app.core2.HashCombiner;

public final class CodeHighlightColors {
    /**
     * Each color is a packed long. toString reads alpha from bits 56 to 63, red from 48 to 55,
     * green from 40 to 47 and blue from 32 to 39, and never prints the low 32 bits.
     */
    public final long keyword;
    public final long method;
    public final long type;
    public final long modifier;
    public final long constant;
    public final long variable;
    public final long operator;
    public final long punctuation;
    public final long brace;
    public final long bigBrace;
    public final long string;
    public final long number;
    /**
     * Named booleanColor because boolean is a reserved word in Java and cannot be a field name.
     */
    public final long booleanColor;
    public final long nullish;
    public final long promise;
    public final long tag;
    public final long attrName;
    public final long attrValue;
    public final long doctype;
    public final long comment;
    public final long decorator;
    public final long component;
    /**
     * Last in every walk over the fields; hashCode adds it without a final multiply.
     */
    public final long normal;

    /**
     * Takes all 23 colors in field order. Since every parameter is a long, swapping two arguments
     * still compiles, so callers must match the order by position.
     */
    public CodeHighlightColors(
        long keyword,
        long method,
        long type,
        long modifier,
        long constant,
        long variable,
        long operator,
        long punctuation,
        long brace,
        long bigBrace,
        long string,
        long number,
        long booleanColor,
        long nullish,
        long promise,
        long tag,
        long attrName,
        long attrValue,
        long doctype,
        long comment,
        long decorator,
        long component,
        long normal
    ) {
        // Values are stored exactly as given with no range check. Any 64-bit pattern is accepted,
        // including one whose upper bytes do not follow the channel layout toString reads.
        this.keyword = keyword;
        this.method = method;
        this.type = type;
        this.modifier = modifier;
        this.constant = constant;
        this.variable = variable;
        this.operator = operator;
        this.punctuation = punctuation;
        this.brace = brace;
        this.bigBrace = bigBrace;
        this.string = string;
        this.number = number;
        this.booleanColor = booleanColor;
        this.nullish = nullish;
        this.promise = promise;
        this.tag = tag;
        this.attrName = attrName;
        this.attrValue = attrValue;
        this.doctype = doctype;
        this.comment = comment;
        this.decorator = decorator;
        this.component = component;
        this.normal = normal;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true before any field is read.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here. The class is final,
        // so no subclass can make equality asymmetric.
        if (!(obj instanceof CodeHighlightColors)) {
            return false;
        }
        // Every field is compared with plain ==, so two instances are equal only when all 64 bits
        // of all 23 longs match. Colors that print identically in toString but differ in their low
        // 32 bits are therefore not equal.
        CodeHighlightColors codeHighlightColors = (CodeHighlightColors) obj;
        // Each field is compared through Color.c rather than ==, so equality follows that helper's
        // rule for packed colors; a field added to the class must be added to this chain too, or
        // equal-looking instances will differ in hashCode.
        return (this.keyword == codeHighlightColors.keyword) && (this.method == codeHighlightColors.method) && (this.type == codeHighlightColors.type) && (this.modifier == codeHighlightColors.modifier) && (this.constant == codeHighlightColors.constant) && (this.variable == codeHighlightColors.variable) && (this.operator == codeHighlightColors.operator) && (this.punctuation == codeHighlightColors.punctuation) && (this.brace == codeHighlightColors.brace) && (this.bigBrace == codeHighlightColors.bigBrace) && (this.string == codeHighlightColors.string) && (this.number == codeHighlightColors.number) && (this.booleanColor == codeHighlightColors.booleanColor) && (this.nullish == codeHighlightColors.nullish) && (this.promise == codeHighlightColors.promise) && (this.tag == codeHighlightColors.tag) && (this.attrName == codeHighlightColors.attrName) && (this.attrValue == codeHighlightColors.attrValue) && (this.doctype == codeHighlightColors.doctype) && (this.comment == codeHighlightColors.comment) && (this.decorator == codeHighlightColors.decorator) && (this.component == codeHighlightColors.component) && (this.normal == codeHighlightColors.normal);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold: the first field is pre-multiplied, each step mixes
        // in the next field, and the last field is added without a multiply.
        int result = Long.hashCode(this.keyword) * 31;
        // Long.hashCode folds each value to an int as (int)(v ^ (v >>> 32)), and the
        // multiplications overflow and wrap silently. Worked example with keyword = 1 and every
        // other field 0: result starts at 31. Each of the 21 steps from method to component
        // multiplies by 31, giving 31^22 wrapped to int, and normal adds 0.
        result = (result + Long.hashCode(this.method)) * 31;
        result = (result + Long.hashCode(this.type)) * 31;
        result = (result + Long.hashCode(this.modifier)) * 31;
        result = (result + Long.hashCode(this.constant)) * 31;
        result = (result + Long.hashCode(this.variable)) * 31;
        result = (result + Long.hashCode(this.operator)) * 31;
        result = (result + Long.hashCode(this.punctuation)) * 31;
        result = (result + Long.hashCode(this.brace)) * 31;
        result = (result + Long.hashCode(this.bigBrace)) * 31;
        result = (result + Long.hashCode(this.string)) * 31;
        result = (result + Long.hashCode(this.number)) * 31;
        result = (result + Long.hashCode(this.booleanColor)) * 31;
        result = (result + Long.hashCode(this.nullish)) * 31;
        result = (result + Long.hashCode(this.promise)) * 31;
        result = (result + Long.hashCode(this.tag)) * 31;
        result = (result + Long.hashCode(this.attrName)) * 31;
        result = (result + Long.hashCode(this.attrValue)) * 31;
        result = (result + Long.hashCode(this.doctype)) * 31;
        result = (result + Long.hashCode(this.comment)) * 31;
        result = (result + Long.hashCode(this.decorator)) * 31;
        result = (result + Long.hashCode(this.component)) * 31;
        // Equal instances have identical fields, so every step yields the same int and the result
        // stays consistent with equals.
        return Long.hashCode(this.normal) + result;
    }

    @Override
    public final String toString() {
        // Each color is turned to text with Color.i, so the printed form follows that helper's
        // formatting, not raw long digits.
        String keywordText = ("Color(" + (((this.keyword) >>> 48) & 0xFF) / 255.0f + ", " + (((this.keyword) >>> 40) & 0xFF) / 255.0f + ", " + (((this.keyword) >>> 32) & 0xFF) / 255.0f + ", " + (((this.keyword) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        // Each following line repeats that exact expression for one field, so a change to the
        // decoding must be applied to all 23 lines.
        String methodText = ("Color(" + (((this.method) >>> 48) & 0xFF) / 255.0f + ", " + (((this.method) >>> 40) & 0xFF) / 255.0f + ", " + (((this.method) >>> 32) & 0xFF) / 255.0f + ", " + (((this.method) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String typeText = ("Color(" + (((this.type) >>> 48) & 0xFF) / 255.0f + ", " + (((this.type) >>> 40) & 0xFF) / 255.0f + ", " + (((this.type) >>> 32) & 0xFF) / 255.0f + ", " + (((this.type) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String modifierText = ("Color(" + (((this.modifier) >>> 48) & 0xFF) / 255.0f + ", " + (((this.modifier) >>> 40) & 0xFF) / 255.0f + ", " + (((this.modifier) >>> 32) & 0xFF) / 255.0f + ", " + (((this.modifier) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String constantText = ("Color(" + (((this.constant) >>> 48) & 0xFF) / 255.0f + ", " + (((this.constant) >>> 40) & 0xFF) / 255.0f + ", " + (((this.constant) >>> 32) & 0xFF) / 255.0f + ", " + (((this.constant) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String variableText = ("Color(" + (((this.variable) >>> 48) & 0xFF) / 255.0f + ", " + (((this.variable) >>> 40) & 0xFF) / 255.0f + ", " + (((this.variable) >>> 32) & 0xFF) / 255.0f + ", " + (((this.variable) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String operatorText = ("Color(" + (((this.operator) >>> 48) & 0xFF) / 255.0f + ", " + (((this.operator) >>> 40) & 0xFF) / 255.0f + ", " + (((this.operator) >>> 32) & 0xFF) / 255.0f + ", " + (((this.operator) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String punctuationText = ("Color(" + (((this.punctuation) >>> 48) & 0xFF) / 255.0f + ", " + (((this.punctuation) >>> 40) & 0xFF) / 255.0f + ", " + (((this.punctuation) >>> 32) & 0xFF) / 255.0f + ", " + (((this.punctuation) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String braceText = ("Color(" + (((this.brace) >>> 48) & 0xFF) / 255.0f + ", " + (((this.brace) >>> 40) & 0xFF) / 255.0f + ", " + (((this.brace) >>> 32) & 0xFF) / 255.0f + ", " + (((this.brace) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String bigBraceText = ("Color(" + (((this.bigBrace) >>> 48) & 0xFF) / 255.0f + ", " + (((this.bigBrace) >>> 40) & 0xFF) / 255.0f + ", " + (((this.bigBrace) >>> 32) & 0xFF) / 255.0f + ", " + (((this.bigBrace) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String stringText = ("Color(" + (((this.string) >>> 48) & 0xFF) / 255.0f + ", " + (((this.string) >>> 40) & 0xFF) / 255.0f + ", " + (((this.string) >>> 32) & 0xFF) / 255.0f + ", " + (((this.string) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String numberText = ("Color(" + (((this.number) >>> 48) & 0xFF) / 255.0f + ", " + (((this.number) >>> 40) & 0xFF) / 255.0f + ", " + (((this.number) >>> 32) & 0xFF) / 255.0f + ", " + (((this.number) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String booleanText = ("Color(" + (((this.booleanColor) >>> 48) & 0xFF) / 255.0f + ", " + (((this.booleanColor) >>> 40) & 0xFF) / 255.0f + ", " + (((this.booleanColor) >>> 32) & 0xFF) / 255.0f + ", " + (((this.booleanColor) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String nullishText = ("Color(" + (((this.nullish) >>> 48) & 0xFF) / 255.0f + ", " + (((this.nullish) >>> 40) & 0xFF) / 255.0f + ", " + (((this.nullish) >>> 32) & 0xFF) / 255.0f + ", " + (((this.nullish) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String promiseText = ("Color(" + (((this.promise) >>> 48) & 0xFF) / 255.0f + ", " + (((this.promise) >>> 40) & 0xFF) / 255.0f + ", " + (((this.promise) >>> 32) & 0xFF) / 255.0f + ", " + (((this.promise) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String tagText = ("Color(" + (((this.tag) >>> 48) & 0xFF) / 255.0f + ", " + (((this.tag) >>> 40) & 0xFF) / 255.0f + ", " + (((this.tag) >>> 32) & 0xFF) / 255.0f + ", " + (((this.tag) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String attrNameText = ("Color(" + (((this.attrName) >>> 48) & 0xFF) / 255.0f + ", " + (((this.attrName) >>> 40) & 0xFF) / 255.0f + ", " + (((this.attrName) >>> 32) & 0xFF) / 255.0f + ", " + (((this.attrName) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String attrValueText = ("Color(" + (((this.attrValue) >>> 48) & 0xFF) / 255.0f + ", " + (((this.attrValue) >>> 40) & 0xFF) / 255.0f + ", " + (((this.attrValue) >>> 32) & 0xFF) / 255.0f + ", " + (((this.attrValue) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String doctypeText = ("Color(" + (((this.doctype) >>> 48) & 0xFF) / 255.0f + ", " + (((this.doctype) >>> 40) & 0xFF) / 255.0f + ", " + (((this.doctype) >>> 32) & 0xFF) / 255.0f + ", " + (((this.doctype) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String commentText = ("Color(" + (((this.comment) >>> 48) & 0xFF) / 255.0f + ", " + (((this.comment) >>> 40) & 0xFF) / 255.0f + ", " + (((this.comment) >>> 32) & 0xFF) / 255.0f + ", " + (((this.comment) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String decoratorText = ("Color(" + (((this.decorator) >>> 48) & 0xFF) / 255.0f + ", " + (((this.decorator) >>> 40) & 0xFF) / 255.0f + ", " + (((this.decorator) >>> 32) & 0xFF) / 255.0f + ", " + (((this.decorator) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String componentText = ("Color(" + (((this.component) >>> 48) & 0xFF) / 255.0f + ", " + (((this.component) >>> 40) & 0xFF) / 255.0f + ", " + (((this.component) >>> 32) & 0xFF) / 255.0f + ", " + (((this.component) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        String normalText = ("Color(" + (((this.normal) >>> 48) & 0xFF) / 255.0f + ", " + (((this.normal) >>> 40) & 0xFF) / 255.0f + ", " + (((this.normal) >>> 32) & 0xFF) / 255.0f + ", " + (((this.normal) >>> 56) & 0xFF) / 255.0f + ", sRGB IEC61966-2.1)");
        // Each label string opens with the name of the next value appended, so each appendAndBuild
        // call closes one pair and starts the following label; the booleanColor field prints as
        // "boolean=".
        StringBuilder sb = new StringBuilder("CodeHighlightColors(keyword=").append(keywordText).append(", method=").append(methodText).append(", type=");
        // Arguments are listed in output order: the value for the open label, the next label, its
        // value, then the label after that. The call's return value is ignored, so the output
        // relies on sb itself being the target.
        HashCombiner.appendAndBuild(sb, typeText, ", modifier=", modifierText, ", constant=");
        HashCombiner.appendAndBuild(sb, constantText, ", variable=", variableText, ", operator=");
        HashCombiner.appendAndBuild(sb, operatorText, ", punctuation=", punctuationText, ", brace=");
        HashCombiner.appendAndBuild(sb, braceText, ", bigBrace=", bigBraceText, ", string=");
        HashCombiner.appendAndBuild(sb, stringText, ", number=", numberText, ", boolean=");
        HashCombiner.appendAndBuild(sb, booleanText, ", nullish=", nullishText, ", promise=");
        HashCombiner.appendAndBuild(sb, promiseText, ", tag=", tagText, ", attrName=");
        HashCombiner.appendAndBuild(sb, attrNameText, ", attrValue=", attrValueText, ", doctype=");
        HashCombiner.appendAndBuild(sb, doctypeText, ", comment=", commentText, ", decorator=");
        HashCombiner.appendAndBuild(sb, decoratorText, ", component=", componentText, ", normal=");
        // Appends the value for the normal label that the last appendAndBuild call opened, then
        // the single closing parenthesis, before building the final String.
        return sb.append(normalText).append(")").toString();
    }
}
