/*
 * Holds each supported language's display name plus the expert label and locked-pack message that
 * PackGenerator writes into every pack info line.
 */
package com.ralrozo.wordswipe2;

enum Language {
	ENGLISH("English","Expert","Complete the previous pack to unlock this pack"),
	FRENCH("French", "Expert", "Completer le pack precedent pour deverrouiller ce pack"),
	GERMAN("German", "Experte", "Fuhren Sie das vorhergehende Pack, um dieses Pack entsperren"),
	ITALIAN("Italian", "Esperto", "Completa il pacchetto precedente per sbloccare questo pacchetto"),
	PORTUGUESE("Portuguese", "Eerito", "Completar o pacote anterior para desbloquear este pacote"),
	SPANISH("Spanish", "Experto", "Completa el paquete anterior para desbloquear este paquete");

	
	
	private String name;
	String expertLabel;
	String lockMessage;
	
	Language(String n, String expertLabel, String lockMessage) {
		this.name=n;
		this.expertLabel=expertLabel;
		this.lockMessage=lockMessage;
	}
	
	/**
	 * Compares against the display name ignoring case; a null or unmatched name falls back to
	 * ENGLISH rather than returning null.
	 */
	public static Language fromName(String name){
		for(Language language:Language.values()){
			if(language.name.equalsIgnoreCase(name))return language;
		}
		return Language.ENGLISH;
	}
	
	
}
