package model

/** A text in several languages, by language code. */
class LanguageModel : HashMap<String, String>()
