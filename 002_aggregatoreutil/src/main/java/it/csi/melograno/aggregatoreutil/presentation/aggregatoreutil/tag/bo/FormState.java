package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo;

import it.csi.melograno.aggregatoreutil.util.Config;

/**
 * Associa un'etichetta di visualizzazione e un'etichetta di interpretazione a qualsiasi
 * stato in cui può trovarsi un form.
 * <br/><br/>
 * UNDEFINED         :  stato non definito
 * UNVERIFIED        :  stato di form da verificare
 * VERIFIED_OK       :  stato di form verificato e corretto
 * VERIFIED_OW       :  stato di form verificato e corretto
 *                              ma con delle segnalazioni
 * VERIFIED_KO       :  stato di form verificato ma errato
 * FROZEN            :  form congelato
 * CLOSED            :  form chiuso
 *
 */
public enum FormState {
   //####################################################################################
   // Costanti complessive di default, inizializzate sulla base della configurazione:
   UNDEFINED         ( "-"                         ),
   UNVERIFIED        ( Config.getInstance().getFormStateValue_unverified()   ),
   VERIFIED_OK       ( Config.getInstance().getFormStateValue_verifiedOK()   ),
   VERIFIED_OW       ( Config.getInstance().getFormStateValue_verifiedOW()   ),
   VERIFIED_KO       ( Config.getInstance().getFormStateValue_verifiedKO()   ),
   FROZEN            ( Config.getInstance().getFormStateValue_frozen()       ),
   CLOSED            ( Config.getInstance().getFormStateValue_closed()       ),
   ;
   // N.B. SONO AMMESSI VALORI DI INIZIALIZZAZIONE NULLI


   private final String value;

   FormState (String customValue) {
      // A null configured value is replaced by the constant name. So value is never null, and cast
      // can call equals on it.
      this.value = (customValue != null) ? customValue : this.name(); // valorizzazione di default, accetta init a null
   }


   /**
    * Names are checked before values, so a name wins even when another constant's configured value
    * equals it. Null or unrecognised input gives UNDEFINED, never null.
    */
   public static FormState cast(String value) {
      FormState state = null;
      if (value != null) {
         for (FormState s : FormState.values()) {
                              if (s.name().equals(value))  { state = s; break; }   // prima esamina il name
         }
         if (state == null)   // poi se necessario esamina il value
         for (FormState s : FormState.values()) {
                              if (s.value.equals(value))   { state = s; break; }
         }
         if (state == null)   state = FormState.UNDEFINED; // default in caso di stringa non riconosciuta
         return state;
      } else {
         return FormState.UNDEFINED; // default in caso di stringa nulla
      }
   }

   // GETTERS
   public String getValue()    { return this.value;  }


   // FINE /enum formState/
}
