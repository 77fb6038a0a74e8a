/*
 * Lists the Unicode general categories with German display names. Each single-letter constant is a
 * group that stores the names of its two-letter members, and each two-letter constant wraps one
 * Character type code. contains classifies a char with Character.getType and either compares that
 * code directly or, for a group, looks up each listed member by name and compares its code.
 */
package ln.base_data.text;

import ln.base_data.i18n.UIName;

public enum UnicodeCategory {
  
  /**
   * Groups list their members as names because those constants are declared later; the names are
   * resolved with valueOf only when contains runs.
   */
  L(UIName.DE("Buchstabe"),
      new String[]{"Lu","Ll","Lt","Lm","Lo"}),
  Lu(UIName.DE("Großbuchstabe"),Character.UPPERCASE_LETTER),
  Ll(UIName.DE("Kleinbuchstabe"),Character.LOWERCASE_LETTER),
  Lt(UIName.DE("Titelbuchstabe"),Character.TITLECASE_LETTER),
  Lm(UIName.DE("Modifizierender Buchstabe"),Character.MODIFIER_LETTER),
  Lo(UIName.DE("Sonstiger Buchstabe"),Character.OTHER_LETTER),
  
  M(UIName.DE("Modifizierendes Zeichen"),
      new String[]{"Mn","Mc","Me"}),
  Mn(UIName.DE("Modifizierendes Zeichen ohne Vorschub)"),Character.NON_SPACING_MARK),
  Mc(UIName.DE("Modifizierendes Zeichen mit Vorschub)"),Character.COMBINING_SPACING_MARK),
  Me(UIName.DE("Umschließendes modifizierendes Zeichen"),Character.ENCLOSING_MARK),
  
  N(UIName.DE("Zahl"),
      new String[]{"Nd","Nl","No"}),
  Nd(UIName.DE("Dezimalziffer"),Character.DECIMAL_DIGIT_NUMBER),
  Nl(UIName.DE("Buchstabe als Zahl"),Character.LETTER_NUMBER),
  No(UIName.DE("Sonstige Zahl"),Character.OTHER_NUMBER),
  
  P(UIName.DE("Interpunktion"),
      new String[]{"Pc","Pd","Ps","Pe","Pi","Pf","Po"}),
  Pc(UIName.DE("Interpunktion (verbindend)"),Character.CONNECTOR_PUNCTUATION),
  Pd(UIName.DE("Strich"),Character.DASH_PUNCTUATION),
  Ps(UIName.DE("Interpunktion (öffnend)"),Character.START_PUNCTUATION),
  Pe(UIName.DE("Interpunktion (schließend)"),Character.END_PUNCTUATION),
  Pi(UIName.DE("Anführungszeichen (öffnend)"),Character.INITIAL_QUOTE_PUNCTUATION),
  Pf(UIName.DE("Anführungszeichen (schließend)"),Character.FINAL_QUOTE_PUNCTUATION),
  Po(UIName.DE("Sonstige Interpunktion"),Character.OTHER_PUNCTUATION),
  
  S(UIName.DE("Symbol"),
      new String[]{"Sm","Sc","Sk","So"}),
  Sm(UIName.DE("Mathematisches Symbol"),Character.MATH_SYMBOL),
  Sc(UIName.DE("Währungssymbol"),Character.CURRENCY_SYMBOL),
  Sk(UIName.DE("Modifizierendes Symbol"),Character.MODIFIER_SYMBOL),
  So(UIName.DE("Sonstiges Symbol"),Character.OTHER_SYMBOL),
  
  Z(UIName.DE("Leerraum"),
    new String[]{"Zs","Zl","Zp"}),
  Zs(UIName.DE("Leerzeichen"),Character.SPACE_SEPARATOR),
  Zl(UIName.DE("Zeilenumbruch"),Character.LINE_SEPARATOR),
  Zp(UIName.DE("Absatzumbruch"),Character.PARAGRAPH_SEPARATOR),
  
  C(UIName.DE("Sonstiges Zeichen"),
    new String[]{"Cc","Cf","Cs","Co","Cn"}),
  Cc(UIName.DE("Steuerzeichen"),Character.CONTROL),
  Cf(UIName.DE("Formatierung"),Character.FORMAT),
  Cs(UIName.DE("Surrogate"),Character.SURROGATE),
  Co(UIName.DE("Privater Gebrauch"),Character.PRIVATE_USE),
  Cn(UIName.DE("Nicht zugewiesen"),Character.UNASSIGNED)
  ;
  private UIName displayName;
  
  /**
   * -1 marks a group, whose subcategories are then used; for single categories subcategories is
   * null.
   */
  private final int typeCode;
  
  private String[] subcategories;
  
  UnicodeCategory(UIName displayName,String[] subcats) {
    this.displayName = displayName;
    this.typeCode = -1;
    this.subcategories = subcats;
  }
  UnicodeCategory(UIName displayName,int typeCode) {
    this.displayName = displayName;
    this.typeCode = typeCode;
    this.subcategories = null;
  }
  public UIName getName() {
    return displayName;
  }
  /**
   * Takes one char, so a surrogate half is only ever classified as Cs. Example: L.contains('A')
   * gets UPPERCASE_LETTER, which matches the code of "Lu" in the loop, so it returns true.
   */
  public boolean contains(char c) {
    int cty = Character.getType(c);
    if(typeCode != -1)
      return cty == typeCode;
    for(String cat : subcategories) {
      // valueOf would throw IllegalArgumentException for an unknown name; each name listed above
      // matches a constant.
      if(cty == valueOf(cat).typeCode)
        return true;
    }
    return false;
  }
}
