package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo;

public enum OperationMode {
   // modalità interne di funzionamento:
   LIST_PAGE_MODE,          // visualizza la lista dei dati
   GO_TO_PAGE_MODE,         // accede alla pagina richiesta
   INSERT_MODE,             // sta inserendo una nuova riga
   ACCESS_RW_MODE,          // sta agendo su un riga esistente (ne ha aperto l'accesso per modificarla)
   ACCESS_RO_MODE,          // sta agendo su un riga esistente (ne ha aperto l'accesso senza permesso di modificarla)
   DELETE_MODE,             // sta agendo su un riga esistente (vuole eliminarla)
   PRINT_MODE,              // accede all'anteprima di stampa
   UNDEFINED_MODE           // ancora non definito
   ;

   /**
    * This is an exact, case-sensitive match on the constant name. A null or unknown modeId gives
    * UNDEFINED_MODE, never null.
    */
   public static OperationMode getOperationMode(String modeId) {
      // Interpreta la modalità richiesta (ritorna UNDEFINED_MODE in caso di modalità errata).
      OperationMode mode = UNDEFINED_MODE;
      for (OperationMode m : OperationMode.values()) {
         if (m.name().equals(modeId)) {
            mode = m;
            break;
         }
      }
      return mode;
   }

   // FINE /enum operationMode/
}
