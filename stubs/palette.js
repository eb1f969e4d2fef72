/*
 * Stand-in for the palette script that the multiSelect tag's markup calls and no registry serves:
 * a small working replacement written from those calls, with only the functions they use.
 */

/* Moves the selected options of source to the end of target, where they stay selected. */
function palette_transfer_selections(source, target) {
	var i = 0;
	while (i < source.options.length) {
		var option = source.options[i];
		if (option.selected) {
			source.remove(i);
			target.appendChild(option);
			option.selected = true;
		} else {
			i++;
		}
	}
}

/* Unselects every option of select. */
function palette_clear_selections(select) {
	for (var i = 0; i < select.options.length; i++) {
		select.options[i].selected = false;
	}
}

/* Selects every option of select, so that a form submits them all. */
function palette_select_all(select) {
	for (var i = 0; i < select.options.length; i++) {
		select.options[i].selected = true;
	}
}

/* Swaps the text, value and selected state of options i and j. */
function palette_swap_options(options, i, j) {
	var a = options[i];
	var b = options[j];
	var text = a.text, value = a.value, selected = a.selected;
	a.text = b.text;
	a.value = b.value;
	a.selected = b.selected;
	b.text = text;
	b.value = value;
	b.selected = selected;
}
